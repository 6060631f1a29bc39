/*
 * Round-trips four share classes through an Android Parcel and checks that every field comes back
 * in its place. Only the first item of each pair has a title. A CREATOR that invents a title,
 * drops the URL or swaps fields therefore fails an assert on one of the two elements.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Each media class parcels through the factory of the first commit named as its CREATOR: a typed
 * array of two goes out and comes back (newArray, then createFromParcel for each), so a read order
 * that differs from the write order shows up as shifted fields.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaParcelTest {

    @SafeVarargs
    private static <T extends Parcelable> T[] roundTrip(Parcelable.Creator<T> creator, T... items) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes the count and then each item; flags of 0 ask for no special handling.
            parcel.writeTypedArray(items, 0);
            // Rewinds to the start; without this, createTypedArray would begin reading after the
            // written data.
            parcel.setDataPosition(0);
            T[] back = parcel.createTypedArray(creator);
            // Every call passes exactly two items, so any other length means the count was read
            // from the wrong place.
            assertEquals(2, back.length);
            return back;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void eachMediaClassComesBackThroughItsFirstCommitFactory() {
        UMVideo video = new UMVideo("http://example.com/rain.mp4");
        video.setTitle("雨天");
        UMVideo[] videos = roundTrip(UMVideo.CREATOR, video, new UMVideo("http://example.com/sun.mp4"));
        assertEquals("http://example.com/rain.mp4", videos[0].url);
        assertEquals("雨天", videos[0].title);
        assertEquals("http://example.com/sun.mp4", videos[1].url);
        assertNull(videos[1].title);

        UMusic music = new UMusic("http://example.com/wind.mp3");
        music.setTitle("风");
        UMusic[] songs = roundTrip(UMusic.CREATOR, music, new UMusic("http://example.com/snow.mp3"));
        assertEquals("http://example.com/wind.mp3", songs[0].url);
        assertEquals("风", songs[0].title);
        assertEquals("http://example.com/snow.mp3", songs[1].url);
        assertNull(songs[1].title);

        UMEmoji emoji = new UMEmoji("http://example.com/cloud.gif");
        emoji.setTitle("多云");
        UMEmoji[] emojis = roundTrip(UMEmoji.CREATOR, emoji, new UMEmoji("http://example.com/dust.gif"));
        assertEquals("http://example.com/cloud.gif", emojis[0].url);
        assertEquals("多云", emojis[0].title);
        assertEquals("http://example.com/dust.gif", emojis[1].url);
        assertNull(emojis[1].title);

        // This class takes its text as shareContent rather than as a URL, so that field is checked
        // instead.
        TencentWbShareContent content = new TencentWbShareContent("今天晴");
        content.setTitle("天气");
        TencentWbShareContent[] contents = roundTrip(TencentWbShareContent.CREATOR, content, new TencentWbShareContent("明天雨"));
        assertEquals("今天晴", contents[0].shareContent);
        assertEquals("天气", contents[0].title);
        assertEquals("明天雨", contents[1].shareContent);
        assertNull(contents[1].title);
    }
}
