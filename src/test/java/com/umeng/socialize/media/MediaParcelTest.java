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

    private static <T extends Parcelable> T[] roundTrip(T[] items, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedArray(items, 0);
            parcel.setDataPosition(0);
            return parcel.createTypedArray(creator);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void videoComesBackThroughUMVideoCreator() {
        UMVideo video = new UMVideo("http://example.com/rain.mp4");
        video.setTitle("雨天");
        UMVideo[] back = roundTrip(new UMVideo[]{video, new UMVideo("http://example.com/sun.mp4")}, UMVideo.CREATOR);
        assertEquals(2, back.length);
        assertEquals("http://example.com/rain.mp4", back[0].url);
        assertEquals("雨天", back[0].title);
        assertEquals("http://example.com/sun.mp4", back[1].url);
        assertNull(back[1].title);
    }

    @Test
    public void musicComesBackThroughUMusicCreator() {
        UMusic music = new UMusic("http://example.com/wind.mp3");
        music.setTitle("风");
        UMusic[] back = roundTrip(new UMusic[]{music, new UMusic("http://example.com/snow.mp3")}, UMusic.CREATOR);
        assertEquals(2, back.length);
        assertEquals("http://example.com/wind.mp3", back[0].url);
        assertEquals("风", back[0].title);
        assertEquals("http://example.com/snow.mp3", back[1].url);
        assertNull(back[1].title);
    }

    @Test
    public void emojiComesBackThroughItsCreator() {
        UMEmoji emoji = new UMEmoji("http://example.com/cloud.gif");
        emoji.setTitle("多云");
        UMEmoji[] back = roundTrip(new UMEmoji[]{emoji, new UMEmoji("http://example.com/dust.gif")}, UMEmoji.CREATOR);
        assertEquals(2, back.length);
        assertEquals("http://example.com/cloud.gif", back[0].url);
        assertEquals("多云", back[0].title);
        assertEquals("http://example.com/dust.gif", back[1].url);
        assertNull(back[1].title);
    }

    @Test
    public void tencentWeiboContentComesBackThroughItsCreator() {
        TencentWbShareContent content = new TencentWbShareContent("今天晴");
        content.setTitle("天气");
        TencentWbShareContent[] back = roundTrip(
                new TencentWbShareContent[]{content, new TencentWbShareContent("明天雨")}, TencentWbShareContent.CREATOR);
        assertEquals(2, back.length);
        assertEquals("今天晴", back[0].shareContent);
        assertEquals("天气", back[0].title);
        assertEquals("明天雨", back[1].shareContent);
        assertNull(back[1].title);
    }
}
