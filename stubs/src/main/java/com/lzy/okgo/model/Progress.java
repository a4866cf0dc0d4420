package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress (no registry serves OkGo): share of the download done, 0..1. */
public class Progress {
    public float fraction;
}
