/*
 * Holds a camera size as an immutable width and height pair; Size compares by value, so two sizes
 * with the same pixels are equal and hash alike, and prints as width x height, such as 640x480.
 */
package cameraapi;

/**
 * Sizes of the camera engine: a preview or picture size in pixels as the camera reports it.
 */
public final class CameraSizes {

    private CameraSizes() {
    }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Size)) {
                return false;
            }
            Size that = (Size) o;
            return width == that.width && height == that.height;
        }

        @Override
        public int hashCode() {
            // Weighting width keeps 1x2 and 2x1 apart (1*31+2 = 33, 2*31+1 = 63), though unequal
            // sizes can still collide, as 0x31 and 1x0 both give 31.
            return width * 31 + height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }
}
