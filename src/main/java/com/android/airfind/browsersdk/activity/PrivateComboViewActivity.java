/*
 * Subclasses ComboViewActivity, adding or overriding nothing.
 */
package com.android.airfind.browsersdk.activity;

public class PrivateComboViewActivity extends ComboViewActivity {
}
