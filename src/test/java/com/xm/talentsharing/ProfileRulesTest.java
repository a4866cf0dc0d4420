/*
 * Checks per-value rules of the profile screen and the certification forms. For each stored
 * authFlag it checks the auth label and what a head tap does, then checks the order in which each
 * form refuses a send.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.activity.CertificationActivity;
import com.xm.talentsharing.ui.activity.EnterpriseCertificateActivity;
import com.xm.talentsharing.ui.activity.PersonalCertificateActivity;
import com.xm.talentsharing.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules under jobs 10–12: the auth label and head tap per authFlag, the order of the certification forms' checks. */
public class ProfileRulesTest extends AppTestBase {

    @Test
    public void authLabelAndHeadTapPerFlag() {
        // Each row holds a flag, the expected label and the expected toast. A null toast means the
        // tap must start CertificationActivity; a toast means it must start nothing.
        String[][] cases = {{"0", "未认证", null}, {"1", "个人认证", "您已经认证为个人"},
                {"2", "企业认证", "您已经认证为企业"}, {"3", "审核中", null}};
        for (String[] c : cases) {
            SPUtils.getInstance().put("authFlag", c[0]);
            MyCenterActivity me = start(MyCenterActivity.class);
            assertEquals(c[1], text(me, R.id.tv_auth));
            // The reset keeps a toast from the previous case from matching, so a null latest toast
            // means none was shown.
            ShadowToast.reset();
            click(me, R.id.iv_head);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2] == null ? CertificationActivity.class.getName() : null,
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    /**
     * Reads the latest toast right after the click, with no waiting.
     */
    static void send(Activity form, String toast) {
        click(form, R.id.bt_send);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationFormsCheckInOrder() throws Exception {
        PersonalCertificateActivity person = start(PersonalCertificateActivity.class);
        send(person, "姓名不能为空！");
        type(person, R.id.ed_name, "张三");
        send(person, "身份证号不能为空！");
        type(person, R.id.idCard, "110101199001011234");
        send(person, "请选择两张身份证图片！");
        // One picture still gets the two-picture refusal.
        ProfileJobsTest.pick(person, R.id.recycler, 1);
        send(person, "请选择两张身份证图片！");

        EnterpriseCertificateActivity firm = start(EnterpriseCertificateActivity.class);
        // A name of only spaces counts as empty.
        type(firm, R.id.ed_name, "   ");
        send(firm, "企业名称不能为空！");
        type(firm, R.id.ed_name, "某某科技有限公司");
        send(firm, "工商营业执照号不能为空！");
        type(firm, R.id.ed_no, "91350200MA000000X");
        send(firm, "请选择图片");
    }
}
