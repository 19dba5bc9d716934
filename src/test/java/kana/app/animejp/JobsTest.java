package kana.app.animejp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kana.app.animejp.core.App;
import kana.app.animejp.core.DataManager;
import kana.app.animejp.data.YearData;

/** One test a job, through the app as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Test
    public void startLoadsTheShippedSeasons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        YearData year = DataManager.getInstance().yearDataArray.get(0);
        assertEquals(2018, year.year);
        assertEquals(41, year.idJan);
        assertEquals(42, year.idApr);
        assertEquals(43, year.idJul);
        assertEquals(44, year.idOct);
    }
}
