/*
 * Loads the newest config row for each name through the inherited querySQL and hands the loaded
 * configs out as an array.
 */
package com.prilavan.radarsync.model.targets;

import android.content.Context;

import java.util.ArrayList;

public class SpeedLanePreformedQueries extends SpeedLaneSchema {

    public void ReadCurrentConfig( Context context) throws Exception
    {
        configs = new ArrayList<SpeedLaneConfig>(100);
        cfgVal = new SpeedLaneConfig();
        QuerySqlResponse resp = new QuerySqlResponse("");
        // The subquery keeps the highest id per name and skips names matched by '_vars', where the
        // underscore matches any one character; a return of 0 is treated as failure with
        // resp.response as the message.
        if( querySQL( "SELECT t1.id, t1.name, t1.value, t1.Time FROM config t1 INNER JOIN (SELECT MAX(id)" +
                " AS id FROM config WHERE name NOT LIKE '_vars' GROUP BY name) t2 ON t1.id = t2.id ORDER BY t1.id DESC", resp, context ) == 0)
            throw new Exception(resp.response);
    }

    public SpeedLaneConfig[] getSpeedLaneConfigVars()
    {
        SpeedLaneConfig[] configs = new SpeedLaneConfig[super.configs.size()];
        return super.configs.toArray(configs);
    }
}
