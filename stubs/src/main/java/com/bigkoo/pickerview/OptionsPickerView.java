/*
 * Shows the items in a single-choice system dialog in this stub, where the library draws scrolling
 * wheels; submit reports the chosen index as the first option, with 0 for the other two.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (no registry serves it): the items in a
 * dialog under the title, with submit and cancel; a chosen item reaches onOptionsSelect(index, 0, 0,
 * view). Looks (sizes, colors, labels, cycling, linkage) are accepted only.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private List<String> items;

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public void setPicker(List<String> items) {
        this.items = items;
    }

    public void show() {
        final int[] chosen = {b.selected >= 0 && b.selected < items.size() ? b.selected : 0};
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setSingleChoiceItems(items.toArray(new String[0]), chosen[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        chosen[0] = which;
                    }
                })
                .setPositiveButton(b.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!items.isEmpty())
                            b.listener.onOptionsSelect(chosen[0], 0, 0, dialog[0].getListView());
                    }
                })
                .setNegativeButton(b.cancel, null)
                .setCancelable(b.cancelable)
                .show();
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        String title, submit = "确定", cancel = "取消";
        int selected;
        boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String s) { submit = s; return this; }

        public Builder setCancelText(String s) { cancel = s; return this; }

        public Builder setTitleText(String s) { title = s; return this; }

        /**
         * These setters only return the builder here, while in the library they restyle or reshape
         * the picker.
         */
        public Builder setSubCalSize(int size) { return this; }

        public Builder setTitleSize(int size) { return this; }

        public Builder setTitleColor(int color) { return this; }

        public Builder setSubmitColor(int color) { return this; }

        public Builder setCancelColor(int color) { return this; }

        public Builder setTitleBgColor(int color) { return this; }

        public Builder setBgColor(int color) { return this; }

        public Builder setContentTextSize(int size) { return this; }

        public Builder setTextColorCenter(int color) { return this; }

        public Builder setLinkage(boolean linkage) { return this; }

        public Builder setLabels(String l1, String l2, String l3) { return this; }

        public Builder isCenterLabel(boolean b) { return this; }

        public Builder setCyclic(boolean c1, boolean c2, boolean c3) { return this; }

        /**
         * Only the first position is kept here.
         */
        public Builder setSelectOptions(int o1, int o2, int o3) { selected = o1; return this; }

        public Builder setOutSideCancelable(boolean b) { cancelable = b; return this; }

        public Builder isDialog(boolean b) { return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
