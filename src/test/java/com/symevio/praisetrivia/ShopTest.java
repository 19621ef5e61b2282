/*
 * Checks the skip and reveal shops against the IabHelper stub, which refuses any purchase of a
 * product not marked paid first. buyInShop opens a shop from a game with none of the item left,
 * taps an unpaid pack, then marks another pack's product paid and taps it, expecting its amount
 * added and the purchase consumed. owned reads the stub's inventory, whose listener runs before
 * queryInventoryAsync returns. The last test checks the Facebook reward and the Cancel buttons of
 * both shops.
 */
package com.symevio.praisetrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.symevio.inappbilling.util.IabHelper;
import com.symevio.inappbilling.util.IabResult;
import com.symevio.inappbilling.util.Inventory;

import org.junit.Test;

public class ShopTest extends AppTest {

    /** What the store still holds of a product: null once it is consumed. */
    Object owned(String sku) {
        // A one-element array lets the anonymous listener hand back its result; this works because
        // the stub calls it before returning.
        final Object[] found = new Object[1];
        new IabHelper(ctx, "").queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                found[0] = inv.getPurchase(sku);
            }
        });
        return found[0];
    }

    /** Opens a shop from the game with none of its item left; an unpaid pack adds nothing, a paid one its amount. */
    void buyInShop(int openButton, Class<?> shop, int unpaidPack, String paidSku, int paidPack, String key, int amount) {
        // No skips or reveals are left, so the open button brings up the shop.
        GameActivity game = play(0, 0, 0);
        click(game, openButton);
        assertTrue(shop.isInstance(shown(game)));

        click(game, unpaidPack);
        // The stub fails a purchase that was never marked paid, so nothing is added.
        assertEquals(0, pref(key));

        // The mark is good for one purchase, since launchPurchaseFlow removes it.
        IabHelper.markPaid(paidSku);
        click(game, paidPack);
        assertEquals(amount, pref(key));
        assertNull(owned(paidSku)); // consumed
    }

    @Test
    public void skipShopAddsAPaidPackOnlyAndConsumesIt() {
        buyInShop(R.id.gf_skipBtn, SkipShop.class, R.id.skip_3_Btn, "com.symevio.praisetrivia.skip_1.99", R.id.skip_9_Btn, AppManager.SKIP_NUM, 9);
    }

    @Test
    public void revelShopAddsAPaidPackOnlyAndConsumesIt() {
        buyInShop(R.id.gf_revelBtn, RevelShop.class, R.id.revel_80_Btn, "com.symevio.praisetrivia.remove_4.99", R.id.revel_30_Btn, AppManager.REVEL_NUM, 30);
    }

    @Test
    public void shareOnFacebookGivesOneAndCancelClosesTheShop() {
        GameActivity game = play(0, 0, 0);
        click(game, R.id.gf_skipBtn);
        shown(game);
        // The Facebook button gives one skip at once and starts a chooser wrapping an intent for
        // the Facebook package.
        click(game, R.id.skip_fb_Btn);
        assertEquals(1, pref(AppManager.SKIP_NUM));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        click(game, R.id.skip_cancel);
        // Cancel removes the shop, leaving no fragment over the game.
        assertNull(shown(game));

        click(game, R.id.gf_revelBtn);
        shown(game);
        click(game, R.id.revel_fb_Btn);
        // The reveal shop's Facebook button gives one reveal the same way.
        assertEquals(1, pref(AppManager.REVEL_NUM));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());
        click(game, R.id.revel_cancel);
        assertNull(shown(game));
    }
}
