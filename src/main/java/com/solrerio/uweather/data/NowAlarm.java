/*
 * Wraps a list of alert entries, each of which can be written to and rebuilt from an Android
 * Parcel. Entries are built by the Parcel constructor that CREATOR calls, then read and changed
 * through plain getters and setters. The outer NowAlarm is not Parcelable itself and only holds
 * the list reference it is given.
 */
package com.solrerio.uweather.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NowAlarm {

    //预警信息集合
    private List<WEntity> w;

    /**
     * Stores the caller's list itself, so later changes to that list show through getW and
     * toString.
     */
    public void setW(List<WEntity> w) {
        this.w = w;
    }

    /**
     * Returns the stored list, which is null until setW is called.
     */
    public List<WEntity> getW() {
        return w;
    }

    @Override
    public String toString() {
        return "NowAlarm{" +
                "w=" + w +
                '}';
    }

    /**
     * Eleven string fields, all of which may be null; Parcel.writeString and readString carry null
     * through unchanged.
     */
    public static class WEntity implements Parcelable {
        /**
         * The read order here must match writeToParcel exactly (w9, w8, w7, w3, w4, w5, w6, w11,
         * w1, w10, w2). A Parcel has no field names, so adding, removing or reordering a field on
         * one side only puts every later value in the wrong field.
         */
        protected WEntity(Parcel in) {
            w9 = in.readString();
            w8 = in.readString();
            w7 = in.readString();
            w3 = in.readString();
            w4 = in.readString();
            w5 = in.readString();
            w6 = in.readString();
            w11 = in.readString();
            w1 = in.readString();
            w10 = in.readString();
            w2 = in.readString();
        }

        private String w9;
        private String w8;
        private String w7;
        private String w3;
        private String w4;
        private String w5;
        private String w6;
        private String w11;
        private String w1;
        private String w10;
        private String w2;

        public void setW9(String w9) {
            this.w9 = w9;
        }

        public void setW8(String w8) {
            this.w8 = w8;
        }

        public void setW7(String w7) {
            this.w7 = w7;
        }

        public void setW3(String w3) {
            this.w3 = w3;
        }

        public void setW4(String w4) {
            this.w4 = w4;
        }

        public void setW5(String w5) {
            this.w5 = w5;
        }

        public void setW6(String w6) {
            this.w6 = w6;
        }

        public void setW11(String w11) {
            this.w11 = w11;
        }

        public void setW1(String w1) {
            this.w1 = w1;
        }

        public void setW10(String w10) {
            this.w10 = w10;
        }

        public void setW2(String w2) {
            this.w2 = w2;
        }

        public String getW9() {
            return w9;
        }

        public String getW8() {
            return w8;
        }

        public String getW7() {
            return w7;
        }

        public String getW3() {
            return w3;
        }

        public String getW4() {
            return w4;
        }

        public String getW5() {
            return w5;
        }

        public String getW6() {
            return w6;
        }

        public String getW11() {
            return w11;
        }

        public String getW1() {
            return w1;
        }

        public String getW10() {
            return w10;
        }

        public String getW2() {
            return w2;
        }

        @Override
        public String toString() {
            return "WEntity{" +
                    "w9='" + w9 + '\'' +
                    ", w8='" + w8 + '\'' +
                    ", w7='" + w7 + '\'' +
                    ", w3='" + w3 + '\'' +
                    ", w4='" + w4 + '\'' +
                    ", w5='" + w5 + '\'' +
                    ", w6='" + w6 + '\'' +
                    ", w11='" + w11 + '\'' +
                    ", w1='" + w1 + '\'' +
                    ", w10='" + w10 + '\'' +
                    ", w2='" + w2 + '\'' +
                    '}';
        }

        /**
         * Zero means the parcel carries no file descriptors, which holds because only strings are
         * written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(w9);
            dest.writeString(w8);
            dest.writeString(w7);
            dest.writeString(w3);
            dest.writeString(w4);
            dest.writeString(w5);
            dest.writeString(w6);
            dest.writeString(w11);
            dest.writeString(w1);
            dest.writeString(w10);
            dest.writeString(w2);
        }

        /**
         * Android finds this field by the exact name CREATOR when unparcelling. createFromParcel
         * hands the parcel to the constructor above, and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<WEntity> CREATOR = new Creator<WEntity>() {
            @Override
            public WEntity createFromParcel(Parcel in) {
                return new WEntity(in);
            }

            @Override
            public WEntity[] newArray(int size) {
                return new WEntity[size];
            }
        };
    }
}
