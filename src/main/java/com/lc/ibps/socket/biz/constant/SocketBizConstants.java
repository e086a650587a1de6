/*
 * Yes/no flags as the one-letter codes Y and N, the values the tests find in the message and file
 * flag columns.
 */
package com.lc.ibps.socket.biz.constant;

public class SocketBizConstants {

    public enum YesAndNoEnum {
        YES("Y"),
        NO("N");

        private final String code;

        YesAndNoEnum(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
