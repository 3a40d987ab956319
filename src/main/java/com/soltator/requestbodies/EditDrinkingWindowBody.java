package com.soltator.requestbodies;

/** Sets a user vintage's drinking window. */
public class EditDrinkingWindowBody implements java.io.Serializable {
    public DrikingWindow drinking_window;

    public EditDrinkingWindowBody(DrikingWindow drinkingWindow) {
        this.drinking_window = drinkingWindow;
    }

    /** First and last year to drink the wine in. */
    public static class DrikingWindow implements java.io.Serializable {
        public int start_year;
        public int end_year;

        public DrikingWindow(int startYear, int endYear) {
            this.start_year = startYear;
            this.end_year = endYear;
        }
    }
}
