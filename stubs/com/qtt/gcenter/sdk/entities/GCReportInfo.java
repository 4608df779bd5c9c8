// Stand-in for the QTT GCenter SDK (com.qtt.gcenter.sdk), the ad and sign-in service; no registry serves it.
package com.qtt.gcenter.sdk.entities;

/**
 * An event reported to the SDK.
 */
public class GCReportInfo {
    public final String infoType;
    public final String openId;

    private GCReportInfo(Builder builder) {
        this.infoType = builder.infoType;
        this.openId = builder.openId;
    }

    public static class Builder {
        private String infoType;
        private String openId;

        public Builder setInfoType(String infoType) {
            this.infoType = infoType;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public GCReportInfo build() {
            return new GCReportInfo(this);
        }
    }
}
