/*
 * Value type whose text is normalized, read as an xs:decimal and held as a DateTimeType built from
 * its double value; parseValue returns that through IpAddress.of by way of buildValue. relation
 * orders two such values as -1, 0 or 1, and returns 2 when either operand is not a DateTimeType.
 */
package xmlschema.model;

import app.array.DateTimeType;
import app.array.ValueSource;

class NodeOrderComparator extends TokenizerBase{ 
	NodeOrderComparator() 
	{ 
	   mode = 2; 
	} 

	@Override
	public int typeCode()
	{ 
	   return 12; 
	} 

	@Override
	final int precedence() 
	{ 
	   return MAX_BUFFER; 
	} 

	@Override
	public int priority() 
	{ 
	   return 14; 
	} 

	 ValueSource buildValue(String value, RowInfo sys, NamespaceResolver resolver) 
	{ 
	   return IpAddress.of(toValue(value)); 
	} 

	/**
	 * The normalized text read as an xs:decimal.
	 */
	DateTimeType toValue(String value) 
	{ 
	   String text = normalize(value); 
	   // A leading plus sign is dropped before parsing, so "+1.50" is read as 1.50.
	   return DateTimeType.ofValue(new java.math.BigDecimal(text.startsWith("+") ? text.substring(1) : text).doubleValue()); 
	} 

	@Override
	 int relation(Object lhs, Object rhs) 
	{ 
	   if (!(lhs instanceof DateTimeType) || !(rhs instanceof DateTimeType)) 
		  return 2; 
	   int num = DateTimeType.compare((DateTimeType) lhs, (DateTimeType) rhs); 
	   if (num < 0) 
		  return -1; 
	   if (num > 0) 
		  return 1; 
	   return 0; 
	} 

	@Override
	public Object parseValue(String value, RowInfo sys, NamespaceResolver resolver) 
	{ 
	   return buildValue(value, sys, resolver); 
	} 
}
