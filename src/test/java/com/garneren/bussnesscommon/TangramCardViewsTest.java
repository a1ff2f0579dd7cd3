/*
 * Builds each card widget under Robolectric and checks what a freshly constructed view already
 * shows: its first text, its child views and its drawables. Other cases toggle a header's content
 * and partition visibility, map gravity names onto a TextView, and check that the bindView
 * extension looks its view up lazily.
 */
package com.garneren.bussnesscommon;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.bussnesscommon.activity.DataExtKt;
import com.garneren.bussnesscommon.cell.*;
import com.garneren.bussnesscommon.widget.*;
import com.garneren.lib.widget.tangram.BaseCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Lazy;

@RunWith(RobolectricTestRunner.class)
public class TangramCardViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Follows only the first child at each level until it reaches a TextView, so a card's expected
     * text must sit on that leftmost branch of its tree.
     */
    private static String firstText(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : firstText(((ViewGroup) v).getChildAt(0));
    }

    @Test
    public void everyCardBuildsItsContentFromCodeAndFromXml() {
        // Nine cards. The last uses the constructor that takes an AttributeSet, which is the path
        // layout inflation takes, so the XML route is covered as well.
        BaseCardView[] cards = {new NewServiceHeaderView(context), new AffairsTopHeaderView(context),
                new EnterpriseInfoView(context), new ItemPolicyRecommendView(context), new LifeTopNewsView(context),
                new RightIconTextView(context), new TabLayoutContainer(context), new TwoTextWithLabelView(context),
                new OneLineTextView(context, Robolectric.buildAttributeSet().build())};
        // Index-aligned with cards. The loop runs over texts, so a new card needs its expected
        // title at the same position.
        String[] texts = {"新上线服务", "政务服务", "企业信息", "政策推荐", "生活头条", "查看全部", "全部分类", "服务推荐", "服务推荐"};
        for (int i = 0; i < texts.length; i++) {
            // The card's simple class name is the failure message, so a failure names the card
            // that showed the wrong text.
            assertEquals(cards[i].getClass().getSimpleName(), texts[i], firstText(cards[i]));
        }
        HeaderBgView header = new HeaderBgView(context);
        assertEquals("服务推荐", header.getTitle().getText().toString());
        // Both image views must already hold a drawable straight after construction.
        assertNotNull(header.getBg().getDrawable());
        assertNotNull(header.getIcon().getDrawable());
        BottomTextView bottom = new BottomTextView(context);
        // assertSame checks identity: the exposed field must be the very view at index 0.
        assertSame(bottom.textView, bottom.getChildAt(0));
        MYRoundedImageView rounded = new MYRoundedImageView(context);
        assertSame(rounded.imageView, rounded.getChildAt(0));
    }

    @Test
    public void cardHeaderHidesAndShowsContentAndPartition() {
        CardHeaderWithImgView header = new CardHeaderWithImgView(context);
        assertEquals("服务推荐", header.getTitleView().getText().toString());
        View content = header.findViewById(R.id.contentView);
        View partition = header.findViewById(R.id.partitionView);
        header.setContentVisible(false);
        header.setPartitionVisible(false);
        // false must map to GONE, not INVISIBLE, so the hidden parts also give up their layout
        // space.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, partition.getVisibility());
        header.setContentVisible(true);
        header.setPartitionVisible(true);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, partition.getVisibility());
    }

    @Test
    public void oneLineTextGravityIsCenterRightOrLeft() {
        OneLineTextView line = new OneLineTextView(context);
        // Both the mixed-case "Center" and the upper-case "RIGHT" must be recognised.
        line.setGravity("Center");
        assertEquals(Gravity.CENTER, line.titleView.getGravity());
        line.setGravity("RIGHT");
        // Only the horizontal bits are compared, because the view may also carry vertical gravity
        // bits.
        assertEquals(Gravity.RIGHT, line.titleView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // An empty name falls back to left alignment.
        line.setGravity("");
        assertEquals(Gravity.LEFT, line.titleView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void bindViewLooksTheViewUpOnFirstUse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Lazy is created before any content view exists. Only getValue, called after
        // setContentView, does the lookup, and an eager lookup at this point would find nothing.
        Lazy<TextView> title = DataExtKt.bindView(activity, R.id.titleView);
        activity.setContentView(new OneLineTextView(activity));
        assertEquals("服务推荐", title.getValue().getText().toString());
    }
}
