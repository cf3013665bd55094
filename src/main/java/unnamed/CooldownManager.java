/*
 * Tracks per-key cooldowns in one lazily created shared instance, storing a TimeRange per long key
 * that holds a start time and a duration in milliseconds. setCooldown and startCooldown create,
 * restart or remove entries, and getCooldownLeft reads them back as a share of 10000, dropping
 * entries that have run out.
 */
package unnamed;

public final class CooldownManager
{

    private CooldownManager()
    {
        cooldowns = new LongHashMap();
    }

    public static CooldownManager getInstance()
    {
        if(instance == null)
            instance = new CooldownManager();
        return instance;
    }

    /**
     * A duration of -1 marks an open-ended cooldown and 0 removes an existing entry. With no
     * entry, 0 or any negative value other than -1 is ignored. Any other value restarts the clock
     * from now.
     */
    public final void setCooldown(long l, long l1)
    {
        TimeRange timerange = (TimeRange)cooldowns.get(l);
        if(timerange == null)
        {
            if(l1 > 0L || l1 == -1L)
            {
                timerange = new TimeRange(this, l);
                timerange.startTime = System.currentTimeMillis();
                timerange.endTime = l1;
                cooldowns.put(l, timerange);
                return;
            }
        } else
        {
            if(l1 == 0L)
            {
                cooldowns.remove(l);
                return;
            }
            timerange.startTime = System.currentTimeMillis();
            timerange.endTime = l1;
        }
    }

    public final void startCooldown(long l)
    {
        setCooldown(l, -1L);
    }

    /**
     * Returns the part of the cooldown still to run, scaled to 10000: a 2000 ms cooldown started
     * 500 ms ago gives 10000 - 500 * 10000 / 2000 = 7500. A missing or expired entry gives 0, and
     * an open-ended one gives 10000.
     */
    public final int getCooldownLeft(long l)
    {
        TimeRange timerange = (TimeRange)cooldowns.get(l);
        if(timerange != null)
        {
            if(timerange.endTime == -1L)
                return 10000;
            long now = System.currentTimeMillis();
            boolean flag;
            // expired entries are dropped from the map
            if(timerange.endTime != -1L && timerange.startTime + timerange.endTime <= now)
            {
                cooldowns.remove(timerange.timestamp);
                flag = true;
            } else
            {
                flag = false;
            }
            if(!flag)
                return (int)(10000L - ((System.currentTimeMillis() - timerange.startTime) * 10000L) / timerange.endTime);
        }
        return 0;
    }

    public final void clearCooldowns()
    {
        if(cooldowns == null)
        {
            return;
        } else
        {
            cooldowns.clear();
            System.out.println("\u6E05\u9664\u6240\u6709CD\u8BB0\u5F55...");
            return;
        }
    }

    private static CooldownManager instance;
    private LongHashMap cooldowns;
}
