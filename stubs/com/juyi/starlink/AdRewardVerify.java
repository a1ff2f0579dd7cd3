// Stand-in for the StarLink ad SDK's reward verification (no content).
package com.juyi.starlink;

public class AdRewardVerify {
}
