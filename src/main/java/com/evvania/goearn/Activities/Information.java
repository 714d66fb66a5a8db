/*
 * Shows a title and an HTML body from shared preferences. The body is a double lookup: the value
 * stored under Content is itself the key of the text shown.
 */
package com.evvania.goearn.Activities;

import android.os.Bundle;
import android.text.Html;

import com.evvania.goearn.R;

public class Information extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        tv(R.id.title).setText(getShared("Title"));
        tv(R.id.content).setText(Html.fromHtml(getShared(getShared("Content"))));
    }

    @Override
    public void onBackPressed() { Finish(); }
}
