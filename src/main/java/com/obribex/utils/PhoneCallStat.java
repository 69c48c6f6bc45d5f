/*
 * Collects phone-call statistics in memory and turns them into one delimited text message. Each
 * Add method either raises the count of a matching call entry or appends a new one to the shared
 * list `mcall`. `toMsgString` joins every entry into a single string and then empties the list,
 * and `load` parses that string format back into entries. The nested call classes each hold one
 * kind of record, and `PhoneCall` picks which one to create and print from its `type` code.
 */
package com.obribex.utils;

import java.util.ArrayList;

public class PhoneCallStat {
	/**
	 * The one shared instance, created lazily by `getInstance` and dropped by `destroy`.
	 */
	protected	static		PhoneCallStat		singleInstance = null;

	/**
	 * The first call creates the instance with an empty list. Every later call returns that same
	 * object until `destroy` runs.
	 */
	public static PhoneCallStat getInstance() {
		if (singleInstance == null) {
			singleInstance = new PhoneCallStat();
		}
		return singleInstance;
	}

	/**
	 * This only clears the static reference, so the next `getInstance` builds a new instance with
	 * an empty list. Callers still holding the old instance keep its list and its entries.
	 */
	public void destroy(){
		singleInstance = null;
	}
	/**
	 * The constructor is private, so instances come only from `getInstance`, and the list starts
	 * empty rather than null.
	 */
	private PhoneCallStat(){
		mcall = new ArrayList<PhoneCall>();
	}
	
	/**
	 * All pending call entries, in the order they were first added or loaded. The Add methods,
	 * `toMsgString`, `clean` and `load` all read or change this list.
	 */
	public ArrayList<PhoneCall> mcall = null;
	
	
	/**
	 * Written with type code 8. It has no call time, so its record has four fields: code, order
	 * id, phone and count.
	 */
	public class TTSBackTicketCall{
		String orderid = "";
		String phone = "";
		int count = 0;
		
		public String toCallString(){
			return "8|#|"+orderid+"|#|"+phone+"|#|"+count;
		}
	}
	
	/**
	 * Same layout as the type 8 record, but written with type code 9.
	 */
	public class TTSTGQCall{
		String orderid = "";
		String phone = "";
		int count = 0;
		
		public String toCallString(){
			return "9|#|"+orderid+"|#|"+phone+"|#|"+count;
		}
	}
	
	/**
	 * Written with type code 6 as five fields, with the call time placed between the phone and the
	 * count.
	 */
	public class TTSOrderDetailCall{
		String orderid = "";
		String phone = "";
		String calltime = "";
		int count = 0;
		
		public String toCallString(){
			return "6|#|"+orderid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * Same five-field layout as the type 6 record, but written with type code 7.
	 */
	public class TTSOrderConfirmCall{
		String orderid = "";
		String phone = "";
		String calltime = "";
		int count = 0;
		
		public String toCallString(){
			return "7|#|"+orderid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * Written with type code 5. It has no order id, so its record has four fields: code, phone,
	 * call time and count.
	 */
	public class TTSOrderFillinCall{
	
		String phone = "";
		String calltime = "";
		int count = 0;
		
		public String toCallString(){
			return "5|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * A call record written with type code 1 as seven fields.
	 */
	public class FlightAgentCall{
		String code = "";
		String phone = "";
		String date = "";
		String calltime = "";
		String agentid = "";
		int count =0;
		
		/**
		 * The output order (code, date, agentid, phone, calltime, count) is not the declaration
		 * order. `load` reads type 1 fields back in exactly this order, so both places must change
		 * together.
		 */
		public String toCallString(){
			return "1|#|"+code+"|#|"+date+"|#|"+agentid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * The same fields serve two record kinds. The `type` argument passed to `toCallString` decides
	 * which code the record carries.
	 */
	public class AirportOrAirlineCall{
		String name = "";
		String phonetype = "";
		String phonenum = "";
		String calltime = "";
		int count =0;
		
		// One class serves both kinds, so the caller passes the type code: 10 airport, 11 airline.
		public String toCallString(int type){
			// For `load` to read these records back, the passed constants must print as "10" and
			// "11", because those are the only strings it matches for this layout.
			return type+"|#|"+name+"|#|"+phonetype+"|#|"+phonenum+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * Written with type code 2, using the same seven-field order as the type 1 record, with seqid
	 * in the code slot.
	 */
	public class HotelAgentCall{
		String seqid = "";
		String phone = "";
		String date = "";
		String calltime = "";
		String agentid = "";
		int count =0;
		
		public String toCallString(){
			return "2|#|"+seqid+"|#|"+date+"|#|"+agentid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * Written with type code 3 as seqid, phone, calltime and count.
	 */
	public class HotelCall{
		String seqid = "";
		String phone = "";
		
		String calltime = "";
		int count =0;
		
		public String toCallString(){
			return "3|#|"+seqid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * Identical to the type 3 record except that it is written with type code 4.
	 */
	public class HotelCallP{
		String seqid = "";
		String phone = "";
		
		String calltime = "";
		int count =0;
		
		public String toCallString(){
			return "4|#|"+seqid+"|#|"+phone+"|#|"+calltime+"|#|"+count;
		}
	}
	
	/**
	 * A wrapper where `type` decides which single one of the nested call objects is set. The
	 * others stay null, and code that reads the object for the wrong type gets a
	 * NullPointerException.
	 */
	public class PhoneCall{
		HotelCall hotelCall = null;
		HotelAgentCall hotelAgentCall = null;
		FlightAgentCall flightAgentCall = null;
		HotelCallP hotelCallP = null;
		TTSOrderConfirmCall 	ttsOrderConfirmCall 	= null;
		TTSOrderDetailCall 		ttsOrderDetailCall 		= null;
		TTSOrderFillinCall 		ttsOrderFillinCall 		= null;
		TTSBackTicketCall		ttsBackTicketCall		= null;
		TTSTGQCall				ttsTgqCall				= null;
		AirportOrAirlineCall	airportCall				= null;
		AirportOrAirlineCall	airlineCall				= null;
		int type;
		/**
		 * Creates only the call object that matches `t`. For example, `new
		 * PhoneCall(CALLSTAT_HOTEL)` sets only `hotelCall`.
		 */
		public PhoneCall(int t){
			type = t;
			if (type==MainConstants.CALLSTAT_FLIGHT_AGENT) {
				flightAgentCall = new FlightAgentCall();
			} else if(type==MainConstants.CALLSTAT_HOTEL_AGENT){
				hotelAgentCall = new HotelAgentCall();
			} else if (type ==MainConstants.CALLSTAT_HOTEL){
				hotelCall = new HotelCall();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_CONFIRM){
				ttsOrderConfirmCall = new TTSOrderConfirmCall();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_DETAIL){
				ttsOrderDetailCall = new TTSOrderDetailCall();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_FILLIN){
				ttsOrderFillinCall = new TTSOrderFillinCall();
			} else if (type==MainConstants.CALLSTAT_TTS_BACKTICKET){
				ttsBackTicketCall = new TTSBackTicketCall();
			} else if (type==MainConstants.CALLSTAT_TTS_TGQ) {
				ttsTgqCall = new TTSTGQCall();
			} else if (type==MainConstants.CALLSTAT_FLIGHT_AIRPORT) {
				airportCall = new AirportOrAirlineCall();
			} else if (type==MainConstants.CALLSTAT_FLIGHT_AIRLINE) {
				airlineCall = new AirportOrAirlineCall();
			}  else {
				hotelCallP = new HotelCallP();
			}
		}
		
		/**
		 * Uses the same branch order as the constructor, so it always reads the object the
		 * constructor created. A new call kind needs a matching branch in both places.
		 */
		public String toCallString(){
			String s;
			if (type == MainConstants.CALLSTAT_FLIGHT_AGENT) {
				s = flightAgentCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_HOTEL_AGENT) {
				s = hotelAgentCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_HOTEL) {
				s = hotelCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_CONFIRM) {
				s = ttsOrderConfirmCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_DETAIL) {
				s = ttsOrderDetailCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_TTS_ORDER_FILLIN) {
				s = ttsOrderFillinCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_TTS_BACKTICKET) {
				s = ttsBackTicketCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_TTS_TGQ) {
				s = ttsTgqCall.toCallString();
			} else if (type==MainConstants.CALLSTAT_FLIGHT_AIRPORT) {
				// Airport and airline records share one class, so the wrapper's own `type` is
				// passed in as the printed code.
				s = airportCall.toCallString(type);
			} else if (type==MainConstants.CALLSTAT_FLIGHT_AIRLINE) {
				s = airlineCall.toCallString(type);
			} else {
				s = hotelCallP.toCallString();
			} 
			
			return s;
		}
	}
	
	/**
	 * Builds the message by joining each entry's record with "|*|". For example, a hotel entry and
	 * a fill-in entry give "3|#|s|#|p|#|t|#|1|*|5|#|p|#|t|#|2". An empty list gives "".
	 */
	public String toMsgString(){
		String s = "";
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			String subs = pc.toCallString();
			if (subs!=null && subs.length()>0) {
				// The first record is taken as is, so the message never starts with a separator.
				if (s.length()==0) { 
					s = subs;
				} else {
					s = s+"|*|"+subs;
				}
			}
		}
		// Reading the message empties the list. A second call without new Adds returns "", and the
		// caller owns the only copy of the data.
		clean();
		return s;
	}
	
	/**
	 * Merges by code, agentid and phone, compared ignoring case. The date and calltime are not
	 * part of the key. A null argument never matches, because `equalsIgnoreCase(null)` is false.
	 */
	public void AddFlightAgentCall(String code, String phone, String date, String calltime, String agentid){
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			// The loop does not stop at the first match. If `load` has left duplicate entries with
			// the same key, each of them is incremented.
			if (pc.type==MainConstants.CALLSTAT_FLIGHT_AGENT && 
					pc.flightAgentCall.code.equalsIgnoreCase(code) &&
					pc.flightAgentCall.agentid.equalsIgnoreCase(agentid) &&
					pc.flightAgentCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.flightAgentCall.count++;
				mcall.set(i, pc);
			}
		}
		// A new entry keeps the date and calltime of its first call. Later matching calls only
		// raise its count, for example to 2 and then 3.
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AGENT);
			pc.flightAgentCall.code = code;
			pc.flightAgentCall.phone = phone;
			pc.flightAgentCall.date = date;
			pc.flightAgentCall.agentid = agentid;
			pc.flightAgentCall.count = 1;
			pc.flightAgentCall.calltime = calltime;
			mcall.add(pc);
		}
	}
	
	/**
	 * Same merge pattern as the flight agent method, keyed on seqid, agentid and phone, compared
	 * ignoring case.
	 */
	public void AddHotelAgentCall(String seqid, String phone, String date, String calltime, String agentid){
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_HOTEL_AGENT && 
					pc.hotelAgentCall.seqid.equalsIgnoreCase(seqid) &&
					pc.hotelAgentCall.agentid.equalsIgnoreCase(agentid) &&
					pc.hotelAgentCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.hotelAgentCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL_AGENT);
			pc.hotelAgentCall.seqid = seqid;
			pc.hotelAgentCall.phone = phone;
			pc.hotelAgentCall.date = date;
			pc.hotelAgentCall.agentid = agentid;
			pc.hotelAgentCall.count = 1;
			pc.hotelAgentCall.calltime = calltime;
			mcall.add(pc);
		}
	}
	
	/**
	 * Keyed on seqid and phone only. The calltime of later matching calls is discarded.
	 */
	public void AddHotelCall(String seqid,  String phone, String calltime){
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_HOTEL && 
					pc.hotelCall.seqid.equalsIgnoreCase(seqid) &&
					
					pc.hotelCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.hotelCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL);
			pc.hotelCall.seqid = seqid;
			pc.hotelCall.phone = phone;
			pc.hotelCall.count = 1;
			pc.hotelCall.calltime = calltime;
			mcall.add(pc);
		}
	}
	
	/**
	 * Same as `AddHotelCall` but for the `HOTEL_P` type. Its entries are created through the
	 * constructor's fallback branch.
	 */
	public void AddHotelCallP(String seqid,  String phone, String calltime){
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_HOTEL_P && 
					pc.hotelCallP.seqid.equalsIgnoreCase(seqid) &&
					
					pc.hotelCallP.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.hotelCallP.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL_P);
			pc.hotelCallP.seqid = seqid;
			pc.hotelCallP.phone = phone;
			pc.hotelCallP.count = 1;
			pc.hotelCallP.calltime = calltime;
			mcall.add(pc);
		}
	}
	
	
	/**
	 * Keyed on orderid and phone, compared ignoring case. The first calltime is kept.
	 */
	public void AddTTSOrderConfirm(String orderid,  String phone, String calltime) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_TTS_ORDER_CONFIRM && 
					pc.ttsOrderConfirmCall.orderid.equalsIgnoreCase(orderid) &&
					
					pc.ttsOrderConfirmCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.ttsOrderConfirmCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_CONFIRM);
			pc.ttsOrderConfirmCall.orderid = orderid;
			pc.ttsOrderConfirmCall.calltime = calltime;
			pc.ttsOrderConfirmCall.phone = phone;
			pc.ttsOrderConfirmCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Same merge pattern as the order confirm method, but for type 6 records.
	 */
	public void AddTTSOrderDetailCall(String orderid,  String phone, String calltime) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_TTS_ORDER_DETAIL && 
					pc.ttsOrderDetailCall.orderid.equalsIgnoreCase(orderid) &&
					
					pc.ttsOrderDetailCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.ttsOrderDetailCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_DETAIL);
			pc.ttsOrderDetailCall.orderid = orderid;
			pc.ttsOrderDetailCall.calltime = calltime;
			pc.ttsOrderDetailCall.phone = phone;
			pc.ttsOrderDetailCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Keyed on phone alone, so calls from one phone merge into a single count whatever their call
	 * times are.
	 */
	@Deprecated
	public void AddTTSOrderFillinCall(String  phone, String calltime) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_TTS_ORDER_FILLIN && 
					pc.ttsOrderFillinCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.ttsOrderFillinCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_FILLIN);
			pc.ttsOrderFillinCall.phone = phone;
			pc.ttsOrderFillinCall.calltime = calltime;
			pc.ttsOrderFillinCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Keyed on phone number and name. A later call with a different phonetype still merges into
	 * the first entry and keeps that entry's phonetype.
	 */
	public void AddFlightAirportCall(String phonenum, String calltime, String airportname, String phonetype) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_FLIGHT_AIRPORT && 
					pc.airportCall.phonenum.equalsIgnoreCase(phonenum) &&
					pc.airportCall.name.equalsIgnoreCase(airportname)) {
				bfind = true;
				pc.airportCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AIRPORT);
			pc.airportCall.phonenum = phonenum;
			pc.airportCall.calltime = calltime;
			pc.airportCall.phonetype = phonetype;
			pc.airportCall.name = airportname;
			pc.airportCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Keyed on phone number and name like the airport method. `phonetype` is always stored as
	 * empty, so the type 11 record carries an empty third field.
	 */
	public void AddFlightAirlineCall(String phonenum, String calltime, String airportname) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_FLIGHT_AIRLINE && 
					pc.airlineCall.phonenum.equalsIgnoreCase(phonenum) &&
					pc.airlineCall.name.equalsIgnoreCase(airportname)) {
				bfind = true;
				pc.airlineCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AIRLINE);
			pc.airlineCall.phonenum = phonenum;
			pc.airlineCall.calltime = calltime;
			pc.airlineCall.phonetype = "";
			pc.airlineCall.name = airportname;
			pc.airlineCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Keyed on orderid and phone. There is no call time, so only the count changes when a call
	 * repeats.
	 */
	@Deprecated
	public void AddTTSBackTicketCall(String orderid,  String phone) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_TTS_BACKTICKET && 
					pc.ttsBackTicketCall.orderid.equalsIgnoreCase(orderid) &&
					pc.ttsBackTicketCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.ttsBackTicketCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_BACKTICKET);
			pc.ttsBackTicketCall.orderid = orderid;
			pc.ttsBackTicketCall.phone = phone;
			pc.ttsBackTicketCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Same pattern as the back-ticket method, but for type 9 records.
	 */
	@Deprecated
	public void AddTTSTgqCall(String orderid, String phone) {
		boolean bfind = false;
		for (int i=0; i<mcall.size(); i++) {
			PhoneCall pc = mcall.get(i);
			if (pc.type==MainConstants.CALLSTAT_TTS_TGQ && 
					pc.ttsTgqCall.orderid.equalsIgnoreCase(orderid) &&
					pc.ttsTgqCall.phone.equalsIgnoreCase(phone)) {
				bfind = true;
				pc.ttsTgqCall.count++;
				mcall.set(i, pc);
			}
		}
		if (!bfind) {
			PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_TGQ);
			pc.ttsTgqCall.orderid = orderid;
			pc.ttsTgqCall.phone = phone;
			pc.ttsTgqCall.count = 1;
			mcall.add(pc);
		}
	}
	
	/**
	 * Package-private. Outside callers empty the list through `toMsgString`.
	 */
	void clean(){
		mcall.clear();
	}
	
	// Parses records in the format written by toMsgString: "|*|" between calls, "|#|" between fields
	public void load(String s){
		// The pipes are escaped because "|" means alternation in a regex. `String.split` also
		// drops trailing empty strings, so a message that ends with a separator adds no extra
		// record.
		String[] subs = s.split("\\|\\*\\|");
		for (int i=0; i<subs.length; i++) {
			String substr = subs[i];
			// Skips gaps such as the one a leading "|*|" or a doubled separator creates.
			if (substr.length()==0) continue;
			String[] fields = substr.split("\\|#\\|");
			// A record made only of field separators splits into an empty array, and this check
			// skips it.
			if (fields.length>0) {
				String types = fields[0];
				// Each type code requires an exact field count, and records with the wrong count
				// are skipped silently. A count field that is not a number makes
				// `Integer.parseInt` throw, which stops the load, while entries already parsed
				// stay in the list.
				if (types.equals("1")) {
					if (fields.length!=7) {
						continue;
					}
					// Loaded entries are appended without merging, even when an entry with the
					// same key is already in `mcall`. Later Add calls then increment every
					// duplicate.
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AGENT);
					pc.flightAgentCall.code = fields[1];
					pc.flightAgentCall.date = fields[2];
					pc.flightAgentCall.agentid = fields[3];
					pc.flightAgentCall.phone = fields[4];
					pc.flightAgentCall.calltime = fields[5];
					pc.flightAgentCall.count = Integer.parseInt(fields[6]);
					mcall.add(pc);
				} else if (types.equals("2")) {
					if (fields.length!=7) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL_AGENT);
					pc.hotelAgentCall.seqid = fields[1];
					pc.hotelAgentCall.date = fields[2];
					pc.hotelAgentCall.agentid = fields[3];
					pc.hotelAgentCall.phone = fields[4];
					pc.hotelAgentCall.calltime = fields[5];
					pc.hotelAgentCall.count = Integer.parseInt(fields[6]);
					mcall.add(pc);
				} else if (types.equals("3")) {
					if (fields.length!=5) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL);
					pc.hotelCall.seqid = fields[1];
					
					pc.hotelCall.phone = fields[2];
					pc.hotelCall.calltime = fields[3];
					pc.hotelCall.count = Integer.parseInt(fields[4]);
					mcall.add(pc);
				} else if (types.equals("4")) {
					if (fields.length!=5) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_HOTEL_P);
					pc.hotelCallP.seqid = fields[1];
					
					pc.hotelCallP.phone = fields[2];
					pc.hotelCallP.calltime = fields[3];
					pc.hotelCallP.count = Integer.parseInt(fields[4]);
					mcall.add(pc);
				} else if (types.equals("7")) {
					if (fields.length!=5) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_CONFIRM);
					pc.ttsOrderConfirmCall.orderid = fields[1];
					pc.ttsOrderConfirmCall.phone = fields[2];
					pc.ttsOrderConfirmCall.calltime = fields[3];
					pc.ttsOrderConfirmCall.count = Integer.parseInt(fields[4]);
					mcall.add(pc);
				} else if (types.equals("6")) {
					if (fields.length!=5) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_DETAIL);
					pc.ttsOrderDetailCall.orderid = fields[1];
					pc.ttsOrderDetailCall.phone = fields[2];
					pc.ttsOrderDetailCall.calltime = fields[3];
					pc.ttsOrderDetailCall.count = Integer.parseInt(fields[4]);
					mcall.add(pc);
				} else if (types.equals("5")) {
					// Type 5 carries code, phone, calltime and count, so exactly four fields are
					// needed, for example "5|#|p|#|t|#|2".
					if (fields.length!=4) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_ORDER_FILLIN);
					pc.ttsOrderFillinCall.phone = fields[1];
					pc.ttsOrderFillinCall.calltime = fields[2];
					pc.ttsOrderFillinCall.count = Integer.parseInt(fields[3]);
					mcall.add(pc);
				} else if (types.equals("8")) {
					if (fields.length!=4) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_BACKTICKET);
					pc.ttsBackTicketCall.orderid = fields[1];
					pc.ttsBackTicketCall.phone = fields[2];
					pc.ttsBackTicketCall.count = Integer.parseInt(fields[3]);
					mcall.add(pc);
				} else if (types.equals("9")) {
					if (fields.length!=4) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_TTS_TGQ);
					pc.ttsTgqCall.orderid = fields[1];
					pc.ttsTgqCall.phone = fields[2];
					pc.ttsTgqCall.count = Integer.parseInt(fields[3]);
					mcall.add(pc);
				} else if (types.equals("10")) {
					if (fields.length!=6) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AIRPORT);
					pc.airportCall.name = fields[1];
					pc.airportCall.phonetype = fields[2];
					pc.airportCall.phonenum = fields[3];
					pc.airportCall.calltime = fields[4];
					pc.airportCall.count = Integer.parseInt(fields[5]);
					mcall.add(pc);
				} else if (types.equals("11")) {
					if (fields.length!=6) {
						continue;
					}
					PhoneCall pc = new PhoneCall(MainConstants.CALLSTAT_FLIGHT_AIRLINE);
					pc.airlineCall.name = fields[1];
					pc.airlineCall.phonetype = fields[2];
					pc.airlineCall.phonenum = fields[3];
					pc.airlineCall.calltime = fields[4];
					pc.airlineCall.count = Integer.parseInt(fields[5]);
					mcall.add(pc);
				}
			}
		}
		
	}
}
