/*
 * Binds AddressAdapter into a RecyclerView on a plain activity and checks each row's text, the
 * default-address markers, the footer placement and the position reported for a delete tap. The
 * list is measured and laid out at a fixed 1080 by 1920 so the RecyclerView creates and binds its
 * rows without a real window.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.R;
import com.braveno.vflow.bean.AddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressAdapterTest {

    /**
     * The address list as the address screen shows it: one row per address under the add-address
     * footer, and a tap on a row's delete button names that row.
     */
    @Test
    public void addressListShowsEachAddressAndReportsTheTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AddressAdapter adapter = new AddressAdapter(activity);
        list.setAdapter(adapter);
        TextView footer = new TextView(activity);
        footer.setText("add");
        adapter.addFooterView(footer);
        final List<int[]> taps = new ArrayList<>();
        // Records the view id and adapter position of each child click so the delete tap can be
        // checked.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                taps.add(new int[]{view.getId(), position});
            }
        });
        // Gson reads the unquoted keys leniently; the first address uses name_code values and
        // defualtStutas 0, the second plain names and defualtStutas 1.
        List<AddressBean> addresses = new Gson().fromJson("["
                + "{id:1,name:'Wang',mobile:'13800000001',province:'北京市_110000',city:'北京市_110100',"
                + "area:'东城区_110101',detailAddress:'1 Main St',defualtStutas:0},"
                + "{id:2,name:'Li',mobile:'13800000002',province:'广东省',city:'广州市',area:'天河区',"
                + "detailAddress:'2 Side St',defualtStutas:1}]", new TypeToken<List<AddressBean>>() { }.getType());
        adapter.setNewData(addresses);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Exact measure specs and an explicit layout make the RecyclerView create its children at
        // once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Two address rows plus the footer's row.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Wang", ((TextView) first.findViewById(R.id.receive_name)).getText().toString());
        // Expected address line: each region's part before the underscore joined with "/", then
        // the detail address with no separator.
        assertEquals("北京市/北京市/东城区1 Main St", ((TextView) first.findViewById(R.id.address_text)).getText().toString());
        // defualtStutas 0 shows the set-as-default button and hides the default marker; the second
        // address, with 1, shows the marker.
        assertEquals(View.VISIBLE, first.findViewById(R.id.set_normal).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.normal_address).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.normal_address).getVisibility());
        // The footer sits inside a container view as the third child, not directly in the list.
        assertEquals(footer, ((ViewGroup) list.getChildAt(2)).getChildAt(0));

        second.findViewById(R.id.delect).performClick();
        assertEquals(1, taps.size());
        assertEquals(R.id.delect, taps.get(0)[0]);
        // Position 1 is the second address, counted among the data rows.
        assertEquals(1, taps.get(0)[1]);
    }
}
