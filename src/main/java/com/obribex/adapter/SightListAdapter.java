package com.obribex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obribex.R;
import com.obribex.model.response.SightListResult;
import com.obribex.utils.BitmapHelper;
import com.obribex.utils.QArrays;
import com.obribex.utils.QSimpleAdapter;
import com.obribex.utils.cache.ImageWorker;
import com.obribex.utils.doudian.SightCommonUtils;
import com.obribex.view.RoundCornerImageView;
import com.obribex.view.drawable.ConnectorDrawable;
import com.obribex.view.drawable.TextDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills list rows for sights through QSimpleAdapter: newView inflates sight_list_item and keeps a
 * ViewHolder in the view's tag, and bindView reads that holder back to show one Sight. bindView
 * loads the logo through the shared ImageWorker and sets the title and a background that depends
 * on isReaded. It also joins badge drawables for the level and each activity into one
 * ConnectorDrawable on tvLevel. The price area is chosen by item.type, and because rows are reused
 * bindView resets the drawables, visibility, colour and size it changes before applying the new
 * item.
 */
public class SightListAdapter extends QSimpleAdapter<SightListResult.Sight>
{

    /**
     * Supplied by the caller and used only to load each item's imgURL into ivLogo.
     */
    private final ImageWorker mImageFetcher;

    /**
     * Holds the row's views found once in newView, so bindView does not search the layout again.
     */
    private static class ViewHolder
    {
        RoundCornerImageView ivLogo;

        TextView             tvTitle;
        /**
         * 评级
         */
        TextView             tvLevel;
        /**
         * 参考价
         */
        TextView             tvReferencerPrice;
        /**
         * 价格
         */
        TextView             tvPrice;
        /**
         * 上涨标识
         */
        TextView             tvUp;
        TextView             tvDistance;

    }

    public SightListAdapter(final Context context, final ImageWorker imageFetcher,
            final List<SightListResult.Sight> objects)
    {
        super(context, objects);
        mImageFetcher = imageFetcher;
    }

    @Override
    protected void bindView(final View view, final Context context, final SightListResult.Sight item,
            final int position)
    {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Clears the badge strip left by the previous item when a row is reused; a new strip is
        // set below only if there are badges.
        viewHolder.tvLevel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mImageFetcher.loadImage(item.imgURL, viewHolder.ivLogo);
        viewHolder.tvTitle.setText(item.name);
        // Read items get a flat colour, unread ones the selector drawable, so the two states look
        // different on screen.
        if (item.isReaded)
        {
            view.setBackgroundColor(context.getResources().getColor(R.color.ota_item_readed));
        }
        else
        {
            view.setBackgroundResource(R.drawable.flight_item_selector);
        }

        final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        if (!TextUtils.isEmpty(item.level))
        {
            // The level badge always uses PROMOTION_COLOR[4], the green entry, whatever the
            // activity colours are.
            final TextDrawable levelDrawable = new TextDrawable(
                    context.getResources().getColor(PROMOTION_COLOR[4]), item.level,
                    BitmapHelper.dip2px(getContext(), 12), Color.WHITE, 0,
                    BitmapHelper.dip2px(getContext(), 1.0f));
            drawables.add(levelDrawable);
        }
        if (!QArrays.isEmpty(item.activitys))
        {
            for (final SightListResult.Activity activity : item.activitys)
            {
                // Each activity badge gets its colour from getColor using activity.type, in list
                // order after the level badge.
                final TextDrawable drawable = new TextDrawable(getColor(activity.type, context), activity.label,
                        BitmapHelper.dip2px(getContext(), 12), Color.WHITE, 0,
                        BitmapHelper.dip2px(getContext(), 1.0f));
                drawables.add(drawable);
            }
        }
        // With no level and no activities nothing is attached, so tvLevel stays without a
        // right-hand drawable.
        if (!drawables.isEmpty())
        {
            final ConnectorDrawable connector = new ConnectorDrawable(drawables);
            viewHolder.tvLevel
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, connector, null);
        }
        // An empty or null address hides tvDistance instead of leaving an empty row of text.
        if (TextUtils.isEmpty(item.address))
        {
            viewHolder.tvDistance.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvDistance.setVisibility(View.VISIBLE);
            viewHolder.tvDistance.setText(item.address);
        }
        // These resets undo what the type cases below change on a reused row: both labels hidden,
        // price shown, orange, at 20dp.
        viewHolder.tvReferencerPrice.setVisibility(View.GONE);
        viewHolder.tvUp.setVisibility(View.GONE);
        viewHolder.tvPrice.setVisibility(View.VISIBLE);
        viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.common_color_orange));
        viewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        switch (item.type)
        {
            // Type 1 shows qunarPrice with the yen sign and the rise label; type 2 shows
            // marketPrice and also reveals the reference price label.
            case 1:
                viewHolder.tvPrice.setText(SightCommonUtils.buildPriceSpanableString("￥", item.qunarPrice, 10, 20, true));
                viewHolder.tvUp.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.tvReferencerPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.setText(SightCommonUtils.buildPriceSpanableString("￥", item.marketPrice, 10, 20, true));
                viewHolder.tvUp.setVisibility(View.VISIBLE);
                break;
            // Type 3 shows fixed text at 18dp and type 4 a grey fixed text at 16dp in a normal
            // typeface; any other type hides the price.
            case 3:
                viewHolder.tvPrice.setText("免费");
                viewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case 4:
                viewHolder.tvPrice.setTypeface(null, Typeface.NORMAL);
                viewHolder.tvPrice.setText("暂无报价");
                viewHolder.tvPrice.setTextColor(Color.GRAY);
                viewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            default:
                viewHolder.tvPrice.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Six colour resources indexed by activity type in getColor; the level badge uses index 4
     * directly.
     */
    private static final int[] PROMOTION_COLOR = new int[]
    {
        R.color.common_color_gray, R.color.common_color_yellow, R.color.common_color_red,
        R.color.common_color_orange, R.color.common_color_green, R.color.common_color_blue
    };

    /**
     * Type 5 gets a fixed colour instead of its array entry, and any type of 6 or more falls back
     * to index 0. Examples: 2 gives common_color_red, 5 gives #49bfc2, 7 gives common_color_gray.
     */
    private int getColor(final int colorIndex, final Context context)
    {
        if (colorIndex == 5)
        {
            return Color.parseColor("#49bfc2");
        }
        return context.getResources().getColor(
                PROMOTION_COLOR[colorIndex >= PROMOTION_COLOR.length ? 0 : colorIndex]);
    }

    @Override
    protected View newView(final Context context, final ViewGroup parent)
    {
        final ViewHolder viewHolder = new ViewHolder();
        final View view = inflate(R.layout.sight_list_item, null);
        viewHolder.ivLogo = (RoundCornerImageView) view.findViewById(R.id.iv_logo);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);

        viewHolder.tvLevel = (TextView) view.findViewById(R.id.tv_level);
        viewHolder.tvReferencerPrice = (TextView) view.findViewById(R.id.tv_refrence_price);
        viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.tvUp = (TextView) view.findViewById(R.id.tv_up);
        viewHolder.tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        // bindView casts this tag back to ViewHolder, so every view it receives has to come from
        // this method.
        view.setTag(viewHolder);
        return view;
    }

}
