/*
 * Logs in as the parent account, checks that the main activity opens, then clicks each of the four
 * tab views in order. After each click it waits until the fragment container's text holds a string
 * expected on that tab's screen.
 */
package com.almetra.business.main;

import android.app.Activity;
import android.view.ViewGroup;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void aLoggedInParentReachesTheMainScreenWithItsFourTabs() {
        Activity main = Host.logIn(MainSteps.PARENT, false);
        assertTrue(main instanceof MainActivity);
        ViewGroup tabs = main.findViewById(R.id.main_tab_container);
        String[] shows = {"秋季运动会报名开始", "班级圈", "聊天", "张小明-爸爸"};
        for (int i = 0; i < shows.length; i++) {
            Host.click(tabs.getChildAt(i));
            // The string is copied into a local because the lambda can only capture an effectively
            // final value, and the loop index i is not one.
            String expected = shows[i];
            Host.waitUntil(() -> Host.screenText(main.findViewById(R.id.main_fragment_container)).contains(expected));
        }
    }
}
