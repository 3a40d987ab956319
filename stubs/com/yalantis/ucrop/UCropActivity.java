// Stand-in for the uCrop library's UCropActivity of its AndroidX releases; the com.yalantis:ucrop 2.2.0 that is served
// has one on the old support library, which the build lacks. The app names it only as the class of a crop intent whose
// extras it hands to UCropFragment.
package com.yalantis.ucrop;

import androidx.appcompat.app.AppCompatActivity;

/** The crop screen of the library; the app crops in UCropFragment instead. */
public class UCropActivity extends AppCompatActivity {
}
