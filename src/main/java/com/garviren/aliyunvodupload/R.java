package com.garviren.aliyunvodupload;

public final class R {
    private R(){}
}
