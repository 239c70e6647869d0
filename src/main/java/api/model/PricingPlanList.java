package api.model;

import java.util.ArrayList;

/** 
 A list of pricing plans.
*/
final class PricingPlanList extends ArrayList<UsageRecord2>
{
}
