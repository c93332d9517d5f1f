/*
 * Turns message 100 from the carousel pager into navigation for LeftCategoryActivity. The handler
 * is handed to the pager in LeftCategoryActivity.initView. On that message it looks up the slide
 * at the pager's current position in the activity's carousePicList. Depending on the slide's
 * "type" it then opens a web page or a goods list, or asks the activity to fetch the newest round
 * for a goods detail.
 */
package com.norrono.rydb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrono.library.util.Util;

import java.util.Map;

class CarouselHandler extends Handler {
    /**
     * Reads cursorViewPager and carousePicList directly and calls the package-private jumpToH5 and
     * requestLastNewData, so those members must stay visible within the package.
     */
    final LeftCategoryActivity activity;

    CarouselHandler(LeftCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            if (msg.what == 100) {
                int postion = activity.cursorViewPager.getmViewPager().getCurrentItem();
                // Guards against a null list and a stale position: for example, position 3 with a
                // 2-item list does nothing.
                if (activity.carousePicList != null && activity.carousePicList.size() > postion) {
                    int type = Util.getInt(activity.carousePicList.get(postion).get("type"));
                    // 0：H5页面，1、2：商品列表，3：商品详情
                    switch (type) {
                        case 0:
                            String url = Util.getString(activity.carousePicList.get(postion).get("type_val")).trim();
                            String title = Util.getString(activity.carousePicList.get(postion).get("title"));
                            activity.jumpToH5(url,title);
                            break;

                        case 1:
                        case 2:
                            String goodsId = Util.getString(activity.carousePicList.get(postion).get("type_val")).trim();
                            String name = Util.getString(activity.carousePicList.get(postion).get("title"));
                            Intent intent = new Intent(activity, ShowGoodsListActivity.class);
                            Bundle bundle = new Bundle();
                            // Type 1 passes the slide title as "type" and type_val as "id" with
                            // from=1; type 2 passes type_val itself as "type" with from=0 and
                            // sends no id.
                            if (type == 1) {
                                intent.putExtra("from", 1);
                                intent.putExtra("type", name);
                                intent.putExtra("id", goodsId);
                            } else {
                                intent.putExtra("type", goodsId);
                                intent.putExtra("from", 0);
                            }
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            break;

                        // Type 3 does not open the detail page here; the activity requests the
                        // newest round for type_val and opens GoodsDetailActivity from that
                        // response. Any type outside 0–3 matches no case and is ignored.
                        case 3:
                            String id = Util.getString(activity.carousePicList.get(postion).get("type_val")).trim();
                            activity.requestLastNewData(id);
                            break;

                    }
                }

            }
        }

    }
}
