// Stand-in for the app maker's exit page: the same page as StartActivity (Intro starts it for
// request 19999).
package com.android.support.exitpage;

public class ExitActivity extends StartActivity {
}
