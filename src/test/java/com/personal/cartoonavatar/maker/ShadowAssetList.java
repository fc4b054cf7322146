package com.personal.cartoonavatar.maker;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix, named in robolectric.properties: Robolectric lists the files of every sub-folder of an
 * asset folder in the APK, where Android lists the folder's own entries, sub-folders by name.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String name : all) {
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
