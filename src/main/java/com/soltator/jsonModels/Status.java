package com.soltator.jsonModels;

public class Status {

    public static class Shipped {
    }


    public static class Awaiting_Payment_Auth {
    }

    public static final String q = "q";

    public static class Unknown {
    }


    public static class New {
    }


    public static class Cancelled {
    }


    public static class Confirmed {
    }

    public int b;
}
