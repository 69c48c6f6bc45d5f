/*
 * Support-library fragment base giving subclasses a Handler tied to the constructing thread's
 * looper.
 */
package com.obribex.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    protected Handler mHandler = new Handler();

}
