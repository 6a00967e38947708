// Stand-in for the Firebase Realtime Database listener interface (the database is a server, not served here).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
