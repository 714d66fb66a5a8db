/*
 * Signs a user in either with the typed email and password or through Google Sign-In, then checks
 * the matching account node under FirebaseLogin. Both paths meet in firebase_login: the Google
 * path goes through onActivityResult and handleSignInResult and passes the account email with an
 * empty password. A node with a matching password is handed to Manage_Snapshot before AuthSplash
 * opens. A Google email with no node is kept in GOOGLE_TEMP_EMAIL and sent to AuthRegister to
 * finish the profile.
 */
package com.evvania.goearn.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.goearn.R;

public class AuthLogin extends MainActivity implements GoogleApiClient.OnConnectionFailedListener{
    GoogleApiClient googlesignin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authlogin);

        tv(R.id.kmlabs).setText(Html.fromHtml("ZX <font color=#0ea691>WORKS"));

        // Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // Signing out first drops any remembered default account, so the Google account chooser is
        // shown on each sign-in instead of silently reusing the last one.
        GoogleSignIn.getClient(getApplicationContext(),gso).signOut(); // Sign out any existing Google login

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed, which ignores them.
        googlesignin = new GoogleApiClient.Builder(getApplicationContext()).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // The saved USER_PASSWORD may be the stored hash rather than typed text; firebase_login
        // accepts it because it compares the stored value directly before hashing.
        edt(R.id.col1).setText(getShared(USER_EMAIL));
        edt(R.id.col2).setText(getShared(USER_PASSWORD));

        // Clearing these keeps an earlier, abandoned Google attempt from pre-filling AuthRegister
        // or leaving a stale photo in USER_DP.
        putShared(GOOGLE_TEMP_EMAIL,"");
        putShared(GOOGLE_TEMP_NAME,"");
        putShared(USER_DP,"");

        findViewById(R.id.nav_signup).setOnClickListener(view -> startActivityFade(AuthRegister.class));
        // Request code 0 is the value onActivityResult checks to route the result to
        // handleSignInResult.
        findViewById(R.id.gsign).setOnClickListener(view -> startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googlesignin),0));
        findViewById(R.id.fsign).setOnClickListener(view -> sendToast("Coming Soon"));
        findViewById(R.id.tsign).setOnClickListener(view -> sendToast("Coming Soon"));
        findViewById(R.id.login).setOnClickListener(view -> {
            if (edt(R.id.col1).getText().toString().isEmpty()) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Number");
            } else if (edt(R.id.col2).getText().toString().isEmpty()) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Password");
            } else {
                sendToast("Please wait...");
                // The first field is passed as the email; firebase_login turns its dots into
                // commas to build the node key.
                firebase_login(edt(R.id.col1).getText().toString(), edt(R.id.col2).getText().toString());
            }
        });
    }

    void firebase_login(String email,String password)
    {
        FirebaseLogin.child(email.replace(".",",")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) {
                // A node counts as an account only if it has a password child. The hash is salted
                // with snapshot.getKey(), the comma form, which is the same string AuthRegister
                // passes to hashPassword.
                if(snapshot.hasChild(USER_PASSWORD))
                {
                    // The node holds the password's hash, which the preferences keep too, or the password itself for accounts made before hashing
                    if(snapshot.child(USER_PASSWORD).getValue().toString().equals(password) || password.isEmpty() || snapshot.child(USER_PASSWORD).getValue().toString().equals(hashPassword(snapshot.getKey(), password)))
                    {
                        Manage_Snapshot(snapshot);
                        sendToast("Welcome Back, "+snapshot.child(USER_NAME).getValue().toString());
                        startActivityFade(AuthSplash.class);
                    }
                    else
                    {
                        sendToast("Entered Password is Incorrect");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }
                }
                else
                {
                    // The Login button rejects an empty password, so an empty one here means the
                    // Google path found no account for that email.
                    if(password.isEmpty())
                    {
                        sendToast("Please Complete Your Profile");
                        // The email is stored with its dots intact so AuthRegister can show it as
                        // typed.
                        putShared(GOOGLE_TEMP_EMAIL,email);
                        startActivityFade(AuthRegister.class);
                    }
                    else
                    {
                        sendToast("No Account Found");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed or denied read resets the button so the user can try again.
                sendToast(databaseError.getMessage());
                findViewById(R.id.login).setEnabled(true);
                tv(R.id.login).setText("Login");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if(requestCode==0) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override public void onConnectionFailed(ConnectionResult connectionResult) { }

    void handleSignInResult(GoogleSignInResult result)
    {
        if(result.isSuccess())
        {
            GoogleSignInAccount account = result.getSignInAccount();
            // If getEmail throws, the lookup runs against the literal key "No_Email".
            String email = "No_Email";
            try { email = account.getEmail(); } catch(Exception e) { }
            // getPhotoUrl can be null for accounts without a photo; the catch then leaves USER_DP
            // as the empty value set in onCreate.
            try { putShared(USER_DP,account.getPhotoUrl().toString()); } catch(Exception e) { }
            try { putShared(GOOGLE_TEMP_NAME,account.getDisplayName()); } catch(Exception e) { }

            firebase_login(email,"");
        }
        else { sendToast("Cancelled"); }
    }
}
