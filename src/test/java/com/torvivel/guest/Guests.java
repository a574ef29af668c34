package com.torvivel.guest;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.torvivel.TangoApplication;
import com.torvivel.entity.PersonalListBean;
import com.torvivel.standin.StandInServer;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** The guest tests' shared steps: dates and calendar cells, a frequent guest, a house's details. */
public class Guests {

    /** Local midnight, days from today. */
    static long day(int days) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis();
    }

    /** The index of the day, days from today, in the six-month calendars (blank cells before each month's first day included). */
    static int cell(int days) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(day(days));
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DATE, 1);
        int index = 0;
        while (month.get(Calendar.YEAR) != target.get(Calendar.YEAR) || month.get(Calendar.MONTH) != target.get(Calendar.MONTH)) {
            index += month.get(Calendar.DAY_OF_WEEK) - 1 + month.getActualMaximum(Calendar.DATE);
            month.add(Calendar.MONTH, 1);
        }
        return index + month.get(Calendar.DAY_OF_WEEK) - 1 + target.get(Calendar.DATE) - 1;
    }

    /** Taps the calendar cell at the index (the grid adds month headers and fillers, whose item id is -1). */
    static void tapCell(GridView grid, int index) {
        int seen = -1;
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            if (grid.getAdapter().getItemId(position) != -1 && ++seen == index) {
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
                return;
            }
        }
        throw new AssertionError("no cell " + index);
    }

    /** A frequent guest of the logged-in user, as the frequent-guests screen stores one; returned as the picker hands it back. */
    public static PersonalListBean frequentGuest(String name) {
        Map<String, Object> guest = new LinkedHashMap<>();
        guest.put("id", StandInServer.nextId());
        guest.put("uid", TangoApplication.getUID());
        guest.put("guestName", name);
        guest.put("guestCardNum", "110101199001011234");
        guest.put("guestCardType", 0);
        guest.put("guestSex", 0);
        guest.put("guestBirthday", "631152000000");
        guest.put("guestTel", "13800000000");
        StandInServer.collection("customers").add(guest);
        PersonalListBean bean = new PersonalListBean();
        bean.setId((String) guest.get("id"));
        bean.setGuestName(name);
        bean.setIscheck(true);
        return bean;
    }

    /** The house's details as a search row opens them: staying from in to out days from today. */
    static HouseSearchDetailsActivity details(String houseId, int in, int out) {
        Intent intent = new Intent(TangoApplication.getContext(), HouseSearchDetailsActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("startData", String.valueOf(day(in)));
        intent.putExtra("endData", String.valueOf(day(out)));
        intent.putExtra("days", out - in);
        return Robolectric.buildActivity(HouseSearchDetailsActivity.class, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return com.torvivel.ui.StartTest.next(from, expected);
    }
}
