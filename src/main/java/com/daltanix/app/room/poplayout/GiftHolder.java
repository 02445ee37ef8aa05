/*
 * Keeps the child views of one gift cell so a recycled cell skips lookups; giftThumbM shows the
 * selection mask.
 */
package com.daltanix.app.room.poplayout;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftHolder {
    final GiftAdapter adapter;
    ImageView giftThumb;
    ImageView giftThumbM;
    TextView giftName;
    TextView giftPrice;
    ImageView goldImage;

    GiftHolder(GiftAdapter emoAdapter) {
        adapter = emoAdapter;

    }
}
