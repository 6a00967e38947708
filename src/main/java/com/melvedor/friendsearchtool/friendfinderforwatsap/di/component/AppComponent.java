/*
 * Declares one inject overload per screen type. The implementing component fills that activity's
 * or fragment's preference and view fields, so callers must call inject before they read those
 * fields.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.component;

import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainActivity;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainFragment;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.RegistrationActivity;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.be_PublickListFragment;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.be_freind_Privacy_Activity;

public interface AppComponent {
    void inject(MainActivity activity);
    void inject(MainFragment fragment);
    void inject(RegistrationActivity activity);
    void inject(be_PublickListFragment fragment);
    void inject(be_freind_Privacy_Activity activity);
}
