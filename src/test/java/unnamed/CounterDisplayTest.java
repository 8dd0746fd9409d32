package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** The counter's digits: they change 500 ms after increment, and a change mid-roll first settles the last. */
public class CounterDisplayTest
{
	@BeforeClass
	public static void load() throws Exception
	{
		Phone.started();
	}

	/** The digits the counter shows when it is not rolling, most significant first. */
	static String shown(CounterDisplay counter) throws Exception
	{
		// Reads the private field curNUM by reflection; renaming that field breaks these tests.
		Field digits = CounterDisplay.class.getDeclaredField("curNUM");
		digits.setAccessible(true);
		String shown = "";
		// The digits are held least significant first with '#' as blank, so prepending reads them
		// in order.
		for(char digit : (char[])digits.get(counter))
			if(digit != '#')
				shown = digit + shown;
		return shown;
	}

	@Test
	public void digitsRollOver500ms() throws Exception
	{
		CounterDisplay counter = new CounterDisplay(10, true);
		counter.setValue(95);
		counter.increment(10);
		// 450 ms is short of the 500 ms roll, so the old value still shows.
		counter.update(450);
		assertEquals("95", shown(counter));
		counter.update(50);
		assertEquals("105", shown(counter));
		assertFalse(counter.changed);
	}

	@Test
	public void changeMidRollSettlesThePendingValueFirst() throws Exception
	{
		CounterDisplay counter = new CounterDisplay(10, true);
		counter.increment(7);
		counter.update(200);
		// A change mid-roll settles 7 at once, then rolls down to 5.
		counter.increment(-2);
		assertEquals("7", shown(counter));
		counter.update(500);
		assertEquals("5", shown(counter));
	}
}
