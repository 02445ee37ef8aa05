/*
 * Adapts one page of the gift grid. The item count is fixed when the adapter is built, from the
 * scroller's count for its page, and each cell is bound from the gift the scroller returns for
 * that page and position. A cell shows either a count label or a price with a gold icon, depending
 * on the pager's store flag. It gets the chosen mask when its gift id equals the scroller's
 * selected gift, and clicking a cell records the selection and then redraws the grid so the mask
 * follows.
 */
package com.daltanix.app.room.poplayout;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltanix.app.R;
import com.daltanix.app.common.AppSettings;
import com.daltanix.app.objects.ESGiftInfo;
import com.daltanix.app.utils.CommonUtils;

final class GiftAdapter extends BaseAdapter {

    /**
     * Shared with the other pages' adapters; it carries the scroller, the store flag and the
     * holder of the selected cell.
     */
    final GiftPagerAdapter pagerAdapter;
    private int giftCount = 0;
    private int indexPage = 0;
    private GiftLayout giftLayout;

    GiftAdapter(GiftPagerAdapter pagerAdapter2, GiftScroller scroller, int index) {
        pagerAdapter = pagerAdapter2;
        giftLayout = new GiftLayout(pagerAdapter2, pagerAdapter.giftScroller.getChatroom());
        indexPage = index;
        // Read once, so later changes to the page's gift count are not reflected by getCount.
        giftCount = pagerAdapter.giftScroller.getGiftCountInPage(index);
    }

    final void destroy() {
        giftLayout.destroy();
    }

    @Override
    public final int getCount() {
        return giftCount;
    }

    @Override
    public final Object getItem(int arg0) {
        return null;
    }

    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup arg2) {
        GiftHolder holder;
        // The holder is kept as the view's plain tag, so a recycled cell reuses its looked-up
        // child views.
        if (convertView == null) {
            holder = new GiftHolder(this);
            LayoutInflater inflater = LayoutInflater.from(pagerAdapter.giftScroller.getChatroom());
            convertView = inflater.inflate(R.layout.es_room_pop_gift_item, null);
            holder.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
            holder.giftThumbM = (ImageView) convertView.findViewById(R.id.gift_thumb_mask);
            holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price);
            holder.goldImage = (ImageView) convertView.findViewById(R.id.tt_gift_gold);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }
        ESGiftInfo temp = pagerAdapter.giftScroller.getGift(indexPage, index);
        // Stored under a resource key, this gift sits beside the holder tag without replacing it.
        convertView.setTag(R.string.es_room_gift_pop_tag, temp);
        holder.giftName.setText(temp.getGiftName());
        // For example, in store mode a gift with count 3 shows the label text followed by 3.
        if (pagerAdapter.mBStoreGift) {
            holder.goldImage.setVisibility(View.GONE);
            holder.giftPrice.setText(pagerAdapter.giftScroller.getChatroom().getString(R.string.es_send_gift_num) +
                    String.valueOf(temp.getGiftCount()));
        } else {
            holder.goldImage.setVisibility(View.VISIBLE);
            holder.giftPrice.setText(String.valueOf(temp.getSendPrice()));
        }
        // TODO 待优化，防止重复设置监听器
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftHolder holder = (GiftHolder) view.getTag();
                ESGiftInfo temp = pagerAdapter.giftScroller.getGiftIdByName((String) holder.giftName.getText());
                // Stays -1 when no gift matches the shown name, so only a positive id changes the
                // scroller's selection, though the holder is still recorded and the grid redrawn.
                int giftID = -1;
                if (temp != null)
                    giftID = temp.getGiftId();
                if (giftID > 0) {
                    pagerAdapter.giftScroller.setSelctGifInfo(temp);
                    pagerAdapter.giftScroller.setGiftSelected(giftID);
                    pagerAdapter.giftScroller.setTag(holder);
                }
                pagerAdapter.mSelGiftHolder = holder;
                // Rebinding every cell runs the mask check below, which moves the highlight to the
                // newly selected gift.
                notifyDataSetChanged();
            }
        });
        // Recycled holders may now show a different gift, so the pager's and scroller's holder
        // references are reset to whichever cell currently shows the selected id.
        if (pagerAdapter.giftScroller != null && pagerAdapter.giftScroller.getSelctGifInfo() != null
                && pagerAdapter.giftScroller.getSelctGifInfo().getGiftId() == temp.getGiftId()) {
            holder.giftThumbM.setImageResource(R.drawable.tt_choose_bg);
            pagerAdapter.mSelGiftHolder = holder;
            pagerAdapter.giftScroller.setTag(holder);
        } else {
            holder.giftThumbM.setImageResource(R.drawable.tt_unchoose_bg);
        }
        // use the cached icon file if present, otherwise load it
        if (temp.getAndroidIcon() != null
                && ImageLoader.getInstance().getDiskCache().get(temp.getAndroidIcon()) != null
                && CommonUtils.FileIsExists(ImageLoader
                        .getInstance().getDiskCache().get(temp.getAndroidIcon()).getPath())) {

            Bitmap bitmap = CommonUtils
                    .getBitmap(ImageLoader
                            .getInstance().getDiskCache()
                            .get(temp.getAndroidIcon()).getPath());

            holder.giftThumb.setImageBitmap(bitmap);
        }
        else
            ImageLoader
                    .getInstance()
                    .displayImage(temp.getAndroidIcon(), holder.giftThumb,
                            AppSettings.getInstance().getImageOptions());
        return convertView;
    }
}
