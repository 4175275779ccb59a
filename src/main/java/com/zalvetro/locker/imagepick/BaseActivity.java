/*
 * Empty abstract ActionBarActivity base; the photo picker in this package extends it.
 */
package com.zalvetro.locker.imagepick;

import android.support.v7.app.ActionBarActivity;

public abstract class BaseActivity extends ActionBarActivity

{

}
