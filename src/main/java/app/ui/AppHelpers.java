/*
 * Static helpers that each stand alone and share no state: string joining, greenDAO equality
 * conditions, reading one Parcel string into a set, logging a camera access error, registering a
 * provider algorithm, and naming a backoff policy.
 */
package app.ui;

import android.hardware.camera2.CameraAccessException;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.LinkedHashSet;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;
import actions.ClickActionResolver;

public final class AppHelpers {
    /**
     * Hands back whatever ClickActionResolver.values gives for the argument 10.
     */
    public static int[] _values() {
        return ClickActionResolver.values(10);
    }

    /**
     * Reads the next string from the parcel into the set, where a repeated string is not added
     * twice. The return value is just i + i2 and does not depend on the read: i=3, i2=1 gives 4.
     */
    public static int addParcelString(Parcel parcel, LinkedHashSet linkedHashSet, int i, int i2) {
        linkedHashSet.add(parcel.readString());
        return i + i2;
    }

    /**
     * Builds an equality condition matching the property against this vintage's id.
     */
    public static WhereCondition.PropertyCondition getVintageById(Vintage vintage, Property property) {
        return (WhereCondition.PropertyCondition) property.eq(vintage.getId());
    }

    /**
     * Same kind of condition, compared against the id CoreApplication reports for the signed-in
     * user.
     */
    public static WhereCondition.PropertyCondition getCurrentUserEntity(Property property) {
        return (WhereCondition.PropertyCondition) property.eq(CoreApplication.getCurrentUserId());
    }

    /**
     * The fragment is appended through its toString, between the two strings.
     */
    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Appends to the caller's builder and returns all of its text, including anything it held
     * before.
     */
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Logs the builder's text with the camera error reason appended, as an error under tag str. It
     * then returns a new builder seeded with str2, while the passed builder keeps the appended
     * reason.
     */
    public static StringBuilder appendReasonAndLog(CameraAccessException cameraAccessException, StringBuilder sb, String str, String str2) {
        sb.append(cameraAccessException.getReason());
        Log.e(str, sb.toString());
        return new StringBuilder(str2);
    }

    /**
     * Throwing null raises a NullPointerException, so this method never returns normally.
     */
    public static void unreachable(int i, int i2, Class cls) {
        throw null;
    }

    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * The algorithm str3 is registered with the text str + str2, added after whatever the builder
     * already holds.
     */
    public static void addAlgorithmFromParts(StringBuilder sb, String str, String str2, ConfigurableProvider configurableProvider, String str3) {
        sb.append(str);
        sb.append(str2);
        configurableProvider.addAlgorithm(str3, sb.toString());
    }

    /**
     * 1 maps to "EXPONENTIAL" and 2 to "LINEAR". Every other value gives the four-letter string
     * "null", not a null reference.
     */
    public static String backoffPolicyName(int i) {
        return i == 1 ? "EXPONENTIAL" : i == 2 ? "LINEAR" : "null";
    }
}
