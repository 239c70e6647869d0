/*
 * Registers socket I/O control names with their numeric codes through addValue in the constructor.
 * The codes come from LongKeys constants rather than literals, so their numbers are defined there,
 * and each of the 34 names here is tied to its own constant.
 */
package app.net.winsock;

import app.array.ClassNameHelper;

final class SocketIoctl extends ClassNameHelper.Color2
{


	SocketIoctl (Class cls, Class ccls)
	{
		super (cls, ccls);

		// Entries are listed in alphabetical order of name, which makes a missing or duplicated
		// name easy to spot when adding one.
		addValue ("AbsorbRouterAlert", LongKeys.ABSORB_ROUTER_ALERT);
		addValue ("AddMulticastGroupOnInterface", LongKeys.ADD_MULTICAST_GROUP_ON_INTERFACE);
		addValue ("AddressListChange", LongKeys.ADDRESS_LIST_CHANGE);
		addValue ("AddressListQuery", LongKeys.ADDRESS_LIST_QUERY);
		addValue ("AddressListSort", LongKeys.ADDRESS_LIST_SORT);
		addValue ("AssociateHandle", LongKeys.ASSOCIATE_HANDLE);
		addValue ("AsyncIO", LongKeys.ASYNC_IO);
		addValue ("BindToInterface", LongKeys.BIND_TO_INTERFACE);
		addValue ("DataToRead", LongKeys.DATA_TO_READ);
		addValue ("DeleteMulticastGroupFromInterface", LongKeys.DELETE_MULTICAST_GROUP_FROM_INTERFACE);
		addValue ("EnableCircularQueuing", LongKeys.ENABLE_CIRCULAR_QUEUING);
		addValue ("Flush", LongKeys.FLUSH);
		addValue ("GetBroadcastAddress", LongKeys.GET_BROADCAST_ADDRESS);
		addValue ("GetExtensionFunctionPointer", LongKeys.GET_EXTENSION_FUNCTION_POINTER);
		addValue ("GetGroupQos", LongKeys.GET_GROUP_QOS);
		addValue ("GetQos", LongKeys.GET_QOS);
		addValue ("KeepAliveValues", LongKeys.KEEP_ALIVE_VALUES);
		addValue ("LimitBroadcasts", LongKeys.LIMIT_BROADCASTS);
		addValue ("MulticastInterface", LongKeys.MULTICAST_INTERFACE);
		addValue ("MulticastScope", LongKeys.MULTICAST_SCOPE);
		addValue ("MultipointLoopback", LongKeys.MULTIPOINT_LOOPBACK);
		addValue ("NamespaceChange", LongKeys.NAMESPACE_CHANGE);
		addValue ("NonBlockingIO", LongKeys.NON_BLOCKING_IO);
		addValue ("OobDataRead", LongKeys.OOB_DATA_READ);
		addValue ("QueryTargetPnpHandle", LongKeys.QUERY_TARGET_PNP_HANDLE);
		// ReceiveAll, ReceiveAllIgmpMulticast and ReceiveAllMulticast are three separate names,
		// each registered with its own LongKeys constant rather than sharing one.
		addValue ("ReceiveAll", LongKeys.RECEIVE_ALL);
		addValue ("ReceiveAllIgmpMulticast", LongKeys.RECEIVE_ALL_IGMP_MULTICAST);
		addValue ("ReceiveAllMulticast", LongKeys.RECEIVE_ALL_MULTICAST);
		addValue ("RoutingInterfaceChange", LongKeys.ROUTING_INTERFACE_CHANGE);
		addValue ("RoutingInterfaceQuery", LongKeys.ROUTING_INTERFACE_QUERY);
		addValue ("SetGroupQos", LongKeys.SET_GROUP_QOS);
		addValue ("SetQos", LongKeys.SET_QOS);
		addValue ("TranslateHandle", LongKeys.TRANSLATE_HANDLE);
		addValue ("UnicastInterface", LongKeys.UNICAST_INTERFACE);
	}

}
