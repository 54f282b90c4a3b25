/*
 * Tests FavoriteActivity against favourites stored beforehand under "FAVORITE". startWith writes n
 * entries shaped "Quote i~Author i~i" and starts the activity. The tests then tap rows, read the
 * quote dialog, and check the row count, the stored list and the visibility of the nofavorite
 * view.
 */
package com.talmenix.motherquotes;

import static com.talmenix.motherquotes.Screens.click;
import static com.talmenix.motherquotes.Screens.clickRow;
import static com.talmenix.motherquotes.Screens.dialog;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmenix.motherquotes.activity.FavoriteActivity;
import com.talmenix.motherquotes.data.DataGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private FavoriteActivity startWith(int favourites) {
        ArrayList<String> saved = new ArrayList<>();
        for (int i = 0; i < favourites; i++) {
            saved.add("Quote " + i + "~Author " + i + "~" + i);
        }
        // The list is stored before the activity is built, so the activity can read it during
        // setup.
        DataGenerator.saveArrayList(saved, "FAVORITE", app);
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Screens.idle();
        return favorite;
    }

    private String quoteIn(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtQuotes)).getText().toString();
    }

    @Test
    public void showsFavouritesAndUnfavouritingTheLastShowsNoFavorite() {
        FavoriteActivity favorite = startWith(1);
        RecyclerView list = favorite.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, favorite.findViewById(R.id.nofavorite).getVisibility());

        clickRow(list, 0);
        assertEquals("Quote 0", quoteIn(dialog()));
        // Tapping the star for an entry that is already a favourite is expected to remove it. The
        // stored list, the adapter and the nofavorite view must all follow at once.
        click(dialog(), R.id.favorite);
        assertEquals(0, DataGenerator.getArrayList("FAVORITE", app).size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorite.findViewById(R.id.nofavorite).getVisibility());
    }

    @Test
    public void withAdRowsEachTapOpensTheTappedQuote() {
        // commit writes synchronously, so ads are on before the activity starts.
        app.getSharedPreferences("data", 0).edit().putString("app_ad", "1").commit();
        RecyclerView list = startWith(6).findViewById(R.id.recyclerView);
        // bindNativeAds puts an ad row first.
        clickRow(list, 1);
        // With the ad row at 0, position 1 is favourite 0 and position 2 is favourite 1. The
        // dialog must show the entry that was tapped, not the entry at that index in a list
        // without ads.
        assertEquals("Quote 0", quoteIn(dialog()));
        dialog().dismiss();
        clickRow(list, 2);
        assertEquals("Quote 1", quoteIn(dialog()));
    }
}
