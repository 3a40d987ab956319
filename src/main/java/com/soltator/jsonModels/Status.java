package com.soltator.jsonModels;

public class Status implements java.io.Serializable {

    public static class Shipped implements java.io.Serializable {
    }


    public static class Awaiting_Payment_Auth implements java.io.Serializable {
    }

    public static final String q = "q";

    public static class Unknown implements java.io.Serializable {
    }


    public static class New implements java.io.Serializable {
    }


    public static class Cancelled implements java.io.Serializable {
    }


    public static class Confirmed implements java.io.Serializable {
    }

    public int b;
}
