/*
 * Tests WeatherDao queries over the weather_city database, which the App writes in the background.
 * setUp waits until that file is non-empty before opening the DAO. names flattens each result to
 * id, nameen, enfirst and namech followed by ';', so a single string compares both the order and
 * all four fields.
 */
package com.lanvano.health.android2;

import com.lanvano.health.android2.database.weather.WeatherDao;
import com.lanvano.health.android2.entity.CountryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeatherDaoTest {
    WeatherDao dao;

    @Before
    public void setUp() throws Exception {
        Server.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return App.getAPP().getDatabasePath("weather_city.db").length() > 0;
            }
        });
        dao = new WeatherDao(App.getAPP());
    }

    static String names(List<CountryBean> list) {
        StringBuilder s = new StringBuilder();
        for (CountryBean b : list) s.append(b.id).append(b.nameen).append(b.enfirst).append(b.namech).append(';');
        return s.toString();
    }

    @Test
    public void countryListLeavesOutExcludedIds() {
        // Countries are expected in id order 1 to 3, each with an initial that matches the first
        // letter of nameen.
        assertEquals("1ChinaC中国;2FranceF法国;3GermanyG德国;", names(dao.getCountryList()));
    }

    @Test
    public void cityListOfCountryTakesInitialFromEnglishName() {
        assertEquals("1BeijingB北京;2ShanghaiS上海;", names(dao.getCityList(1)));
    }

    @Test
    public void fuzzySearchSkipsExcludedCountries() {
        // Matches a substring of the nameen column: "lin" finds only Berlin, and a search for
        // Vatican must come back empty.
        assertEquals("4BerlinB柏林;", names(dao.getCityList("nameen", "lin")));
        assertEquals("", names(dao.getCityList("nameen", "Vatican")));
    }
}
