package com.melderen.hanfeizi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melderen.hanfeizi.db.DBManager;
import com.melderen.hanfeizi.db.MySPEdit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Test helper: clears the statics that outlive a test, and launches MainActivity as a user does. */
final class Launch {

    private Launch() {
    }

    static void reset() throws Exception {
        // The settings singleton is cleared by reflection, so the next getInstance is built on
        // this test's preferences.
        Field instance = MySPEdit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The shared database is closed before it is dropped, so no open handle is left behind for
        // the next test.
        if (MainActivity.sqliteDatabase != null) {
            MainActivity.sqliteDatabase.close();
        }
        MainActivity.sqliteDatabase = null;
        MainActivity.typeface = null;
        MainActivity.handler = null;
    }

    /** Starts MainActivity and, on a first launch, waits for the database copy to finish. */
    static ActivityController<MainActivity> main() throws Exception {
        return shown(created());
    }

    /** Brings a created MainActivity on screen and runs what it posted. */
    static ActivityController<MainActivity> shown(ActivityController<MainActivity> controller) {
        // Idling the main looper runs whatever the activity posted while it was being shown.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Creates MainActivity and waits for its loading thread to get the database, before any message runs. */
    static ActivityController<MainActivity> created() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The wait is capped at 20 seconds. If it runs out, this returns anyway and the test fails
        // at its first use of the database.
        long end = System.currentTimeMillis() + 20000;
        // The loading thread is not on the main looper, so the field is polled instead of idling.
        while (MainActivity.sqliteDatabase == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return controller;
    }

    /** Opens a chapter the way the list does: the whole row, reloaded by id, under "bean". */
    static DetailActivity detail(Context context, int id) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("bean", DBManager.getOnePoemByID(context, id));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }
}
