package com.personal.cartoonavatar.maker;

/**
 * The same editor on the man assets: every folder of assetPaths is taken from man/ instead of
 * woman/, so all the parallel tables keep their shape.
 */
public class ManAvatarActivity extends WomanAvatarActivity {

    public ManAvatarActivity() {
        for (String[] row : assetPaths) {
            for (int i = 0; i < row.length; i++) {
                row[i] = row[i].replace("woman/", "man/");
            }
        }
    }
}
