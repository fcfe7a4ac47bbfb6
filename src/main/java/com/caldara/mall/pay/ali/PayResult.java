/*
 * Splits the pay text on ';' and, for each of the three known keys, keeps the value between '={'
 * and the final '}'.
 */
package com.caldara.mall.pay.ali;

import android.text.TextUtils;

/**
 * The text PayTask.pay hands back, read as key={value} parts joined by ';', for example
 * resultStatus={6001};memo={};result={}.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty text leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            // Parts with no '={' or no closing brace are skipped, unknown keys are ignored, and a
            // repeated key keeps its last value. For memo={}, eq is 4 and the value is the empty
            // string between positions 6 and 6.
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
