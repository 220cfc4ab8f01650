/*
 * Checks the shared LiteOrm from DBManager: after one dictionary row is saved, deleting all
 * DictBean rows and saving a new list leaves only the new rows. queryByWhere must then match on
 * the code column. Rows come from JSON through JsonUtil.jsonToList.
 */
package com.braveno.wimisql;

import static org.junit.Assert.assertEquals;

import com.braveno.utils.JsonUtil;
import com.braveno.vflow.bean.DictBean;
import com.litesuits.orm.LiteOrm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void aFreshDictionaryReplacesTheOldOneAndIsFoundByCode() {
        LiteOrm db = DBManager.getInstance().getDBManager();
        // This old row has code report_type, so a leftover would show up in the report_type query
        // below.
        db.saveAll(dict("[{\"id\":1,\"code\":\"report_type\",\"name\":\"spam\",\"value\":\"1\"}]"));

        // As the dictionary update does it: the old rows go before the new list is saved.
        db.delete(DictBean.class);
        db.saveAll(dict("[{\"id\":2,\"code\":\"report_type\",\"name\":\"abuse\",\"value\":\"2\"},"
                + "{\"id\":3,\"code\":\"articleBoot\",\"name\":\"boot\",\"value\":\"3\"}]"));

        List<DictBean> reportTypes = db.queryByWhere(DictBean.class, "code", "report_type");
        // Exactly one match, named abuse, proves that row id 1 is gone; a total of two rows proves
        // that nothing else survived.
        assertEquals(1, reportTypes.size());
        assertEquals("abuse", reportTypes.get(0).getName());
        assertEquals(2, db.queryAll(DictBean.class).size());
    }

    private static List<DictBean> dict(String json) {
        return JsonUtil.jsonToList(json, DictBean.class);
    }
}
