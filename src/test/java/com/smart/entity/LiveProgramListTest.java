/*
 * states builds a playbill JSON with one programme per flag and parses it with
 * LiveProgramList.parse for the given date. It renders each programme as its state number, then *
 * if playing and - if not enabled, so a whole list compares as one string. The tests check today's
 * and yesterday's lists.
 */
package com.smart.entity;

import static org.junit.Assert.assertEquals;

import com.smart.player.LivePlayerActivityTest;
import com.smart.tools.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which programme of a playbill is live: the one before the first that has not started yet, today only. */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramListTest {

    @Before
    public void today() throws InterruptedException {
        LivePlayerActivityTest.notNearMidnight();
    }

    static String states(String date, boolean... started) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < started.length; i++) {
            // Times are built as "0" + i + ":00:00", for example 03:00:00 for i = 3, so only
            // indices below 10 give a valid time.
            list.put(new JSONObject().put("id", i).put("name", "节目" + i).put("time", "0" + i + ":00:00")
                    .put("ios", "http://www.tvstation.example/media/replay/" + i + ".mp4").put("enabled", started[i]));
        }
        StringBuilder s = new StringBuilder();
        for (LiveProgram p : LiveProgramList.parse(new JSONObject().put("status", 1).put("list", list), date, true).getDataList()) {
            s.append(p.getState()).append(p.isPlaying() ? "*" : "").append(p.isEnable() ? "" : "-").append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void todayTheProgrammeBeforeTheFirstWaitingOneIsLive() throws Exception {
        String today = DateUtil.get_day_of_day(0);
        // Flags t,t,t,f,f: the first waiting programme is index 3, so index 2 is playing as 1*.
        // The earlier ones are 0, and the later ones are 2 and disabled.
        assertEquals("0 0 1* 2- 2-", states(today, true, true, true, false, false));
        // When even the first programme is waiting, that first one is still marked playing, in
        // state 1 and disabled.
        assertEquals("1*- 2-", states(today, false, false));
        // With no waiting programme, none is marked playing.
        assertEquals("0 0", states(today, true, true));
    }

    @Test
    public void everyProgrammeOfAnEarlierDayIsAReplay() throws Exception {
        // For yesterday every state is 0, nothing is playing, and "enabled" follows the flag
        // alone.
        assertEquals("0 0 0-", states(DateUtil.get_day_of_day(-1), true, true, false));
    }
}
