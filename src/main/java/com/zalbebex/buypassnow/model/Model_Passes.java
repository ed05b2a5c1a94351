/*
 * Carries one pass record as serializable, mutable state: deal and business details, purchase and
 * parking times, the VLT and w-prefixed groups, valet and payment data, admin flags and images.
 * Nothing is computed here except in two places: get_isBoomBarrier turns an unset flag into false,
 * and the widest constructor stores one int account id both as an int and as its decimal string.
 * Each constructor fills a different subset of fields and leaves the rest at their declared
 * defaults. So whether a getter returns null, "" or 0 depends on which constructor built the
 * object and which setters ran afterwards.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

/**
 * Serialization works because every field is a String, a boxed Boolean or a primitive; a new field
 * of any other type would also have to be serializable or marked transient, or writing the object
 * throws NotSerializableException.
 */
public class Model_Passes  implements Serializable{

	/**
	 * Fixed at 1, so adding or removing fields does not change the stream id; on deserialization,
	 * fields missing from the stream get Java defaults (null, false, 0), not the initializers
	 * written below, because field initializers of a Serializable class do not run then.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These start as null; none of these strings is parsed here, so _quantity and the date and
	 * time fields keep whatever text the caller passed.
	 */
	private String _$id,_ID,_dealID,_BusinessTitle,_LocationName,_DealTitle,_unloackedTime,_quantity;
	private String _receiptNumber,_paymentMode,_PurchaseDate,_EventDate,_ParkingStartTime,_ParkingEndTime,_DealCategory;
	private String _Name, _ValetComment, _Gotra, _Mobile,_Nakshatra;
	private String _FilterType;
	/**
	 * These four start as "", so an object built with the no-arg constructor returns "" from their
	 * getters; every other constructor overwrites them with its arguments, null included.
	 */
	private String _VLTpassId = "", _VLTemail = "", _VLTmobile = "", _VLTvehicleNo ="";
	/**
	 * These are boxed Booleans and stay null until a constructor or setter assigns them, so
	 * unboxing an unset getter result into boolean throws NullPointerException.
	 */
	private Boolean _isValid,_isUnlocked,_VLTIsValidated;
	private String _LoyalityCardTitle;
	/**
	 * The w-prefixed strings also start as "", and every parameterized constructor overwrites
	 * them.
	 */
	private String w$id="",wId="",wShowDescription="",wCounter="",wValidateUpto="",wBalanceCounter="",wValue="",wCountryId ="", wOperation = "",wDealTitle = "",wPhoneNo="",wWebsite ="";
	/**
	 * Starts false; each parameterized constructor assigns it.
	 */
	private boolean wIsRedeem = false;

	private String _ValetLocation ;
	/**
	 * _IsPayByCash, _CGST, _SGST and _AdditionalCharges are primitives (default false, 0.0, 0.0,
	 * 0); among the constructors, only the widest one assigns them.
	 */
	private boolean _IsPayByCash;
	private double _CGST;
	private double _SGST;
	private int _AdditionalCharges;

	/**
	 * An int that is 0 unless assigned; every parameterized constructor takes it as the parameter
	 * right after wWebsite.
	 */
	private int IsUsed;
	private String _ValetLocationId;
	private String _DriverMobile;
	private String _QRCode,_Amount;
	/**
	 * Boxed, but only ever assigned from a primitive boolean (by the setter and by one
	 * constructor), so it is null only when never set; the getter reports that case as false.
	 */
	private Boolean _isBoomBarrier;
	private boolean _IsPrinting;
	/**
	 * The int form of the account id, -1 until set; it is kept apart from the String _AccountId,
	 * which starts null.
	 */
	private int AccountId=-1;
	/**
	 * _vehicleNo starts as ""; the constructor that takes the _Name group has no vehicle-number
	 * parameter, so it leaves this at "".
	 */
	private String _AccountId,_vehicleNo="";
	/**
	 * Admin and user flags, null until a constructor that takes them or a setter runs; the
	 * constructors that take all three do not use the same parameter order.
	 */
	private Boolean IsSuperAdmin,IsBusinessAdmin,IsUser;
	/**
	 * Starts as ""; only the widest constructor and setPaymentStatus assign it.
	 */
	private String PaymentStatus = "";
	public String get_Mobile()
	{
		return _Mobile;
	}
	public void set_Mobile( String str_Mobile )
	{
		_Mobile = str_Mobile;
	}
	public String get_ValetLocation()
	{
		return _ValetLocation;
	}
	public void set_ValetLocation( String str_ValetLocation )
	{
		_ValetLocation = str_ValetLocation;
	}
	public String get_ValetComment()
	{
		return _ValetComment;
	}
	public void set_ValetComment( String str_ValetComment )
	{
		_ValetComment = str_ValetComment;
	}
	public String get_ValetLocationId()
	{
		return _ValetLocationId;
	}
	public void set_ValetLocationId( String str_ValetLocationId )
	{
		_ValetLocationId = str_ValetLocationId;
	}
	public String get_DriverMobile()
	{
		return _DriverMobile;
	}
	public void set_DriverMobile( String str_DriverMobile )
	{
		_DriverMobile = str_DriverMobile;
	}
	public boolean get_IsPrinting()
	{
		return _IsPrinting;
	}
	public void set_IsPrinting( boolean b_IsPrinting )
	{
		_IsPrinting = b_IsPrinting;
	}
	/**
	 * Returns the boxed value as is, so it is null when no constructor or setter supplied it;
	 * getBusinessAdmin and getUser behave the same way.
	 */
	public Boolean getSuperAdmin()
	{
		return IsSuperAdmin;
	}
	public void setSuperAdmin( Boolean s_SuperAdmin )
	{
		IsSuperAdmin = s_SuperAdmin;
	}

	public Boolean getBusinessAdmin()
	{
		return IsBusinessAdmin;
	}
	public void setBusinessAdmin( Boolean B_BusinessAdmin )
	{
		IsBusinessAdmin = B_BusinessAdmin;
	}

	public Boolean getUser()
	{
		return IsUser;
	}
	public void setUser( Boolean U_User )
	{
		IsUser = U_User;
	}

	public String get_vehicleNo()
	{
		return _vehicleNo;
	}
	public void set_vehicleNo( String str_VehicleNo )
	{
		_vehicleNo = str_VehicleNo;
	}
	public String get_Nakshatra()
	{
		return _Nakshatra;
	}
	public void set_Nakshatra( String str_Nakshatra )
	{
		_Nakshatra = str_Nakshatra;
	}
	public String get_Gotra()
	{
		return _Gotra;
	}
	public void set_Gotra( String str_Gotra )
	{
		_Gotra = str_Gotra;
	}
	public String get_Name()
	{
		return _Name;
	}
	public void set_Name( String str_Name )
	{
		_Name = str_Name;
	}
	public String get_LoyalityCardTitle()
	{
		return _LoyalityCardTitle;
	}
	public void set_LoyalityCardTitle( String str_LoyalityCardTitle )
	{
		_LoyalityCardTitle = str_LoyalityCardTitle;
	}
	public String getW$id() {
		return w$id;
	}
	public void setW$id(String str_W$id) {
		w$id = str_W$id;
	}
	public String getwId() {
		return wId;
	}
	public void setwId(String str_WID) {
		wId = str_WID;
	}
	public String getwShowDescription() {
		return wShowDescription;
	}
	public void setwShowDescription(String str_showDescription) {
		wShowDescription = str_showDescription;
	}
	public String get_QRCode()
	{
		return _QRCode;
	}
	public void set_QRCode( String s_QRCode )
	{
		_QRCode = s_QRCode;
	}
	/**
	 * Treats an unset (null) flag as false: null gives false, TRUE gives true and FALSE gives
	 * false, so unlike get_isValid this never returns null.
	 */
	public boolean get_isBoomBarrier()
	{
		return _isBoomBarrier != null && _isBoomBarrier;
	}
	/**
	 * Takes a primitive, which autoboxes, so after any call the field is non-null.
	 */
	public void set_isBoomBarrier( boolean b_BoomBarrier )
	{
		_isBoomBarrier = b_BoomBarrier;
	}
	public String getwCounter() {
		return wCounter;
	}
	public void setwCounter(String str_counter) {
		wCounter = str_counter;
	}
	public String getwValidateUpto() {
		return wValidateUpto;
	}
	public void setwValidateUpto(String str_waValidateUpto) {
		wValidateUpto = str_waValidateUpto;
	}
	public String getwBalanceCounter() {
		return wBalanceCounter;
	}
	public void setwBalanceCounter(String str_wBalanceCounter) {
		wBalanceCounter = str_wBalanceCounter;
	}
	public String getwValue() {
		return wValue;
	}
	public void setwValue(String str_wValue) {
		wValue = str_wValue;
	}
	public String getwCountryId() {
		return wCountryId;
	}
	public void setwCountryId(String str_wCountryId) {
		wCountryId = str_wCountryId;
	}
	public String getwOperation() {
		return wOperation;
	}
	public void setwOperation(String str_wOperation) {
		wOperation = str_wOperation;
	}
	public String getwDealTitle() {
		return wDealTitle;
	}
	public void setwDealTitle(String str_wDealTitle) {
		wDealTitle = str_wDealTitle;
	}
	public String getwPhoneNo() {
		return wPhoneNo;
	}
	public void setwPhoneNo(String str_wPhoneNo) {
		wPhoneNo = str_wPhoneNo;
	}
	public String getwWebsite() {
		return wWebsite;
	}
	public void setwWebsite(String str_wWebsite) {
		wWebsite = str_wWebsite;
	}
	/**
	 * Returns the raw int; this class gives no meaning to particular values.
	 */
	public int getIsUsed()
	{
		return IsUsed;
	}
	public void setIsUsed( int s_IsUsed )
	{
		IsUsed = s_IsUsed;
	}

	public boolean iswIsRedeem() {
		return wIsRedeem;
	}
	public void setwIsRedeem(boolean wIsRedeem) {
		this.wIsRedeem = wIsRedeem;
	}
	public String get_Amount()
	{
		return _Amount;
	}
	public void set_Amount( String s_Amount )
	{
		_Amount = s_Amount;
	}

	/**
	 * The String form of the account id; set_AccountId and setAccountId each change only their own
	 * field, so after either setter runs the two forms can disagree.
	 */
	public String get_AccountId()
	{
		return _AccountId;
	}
	public void set_AccountId( String s_AccountId )
	{
		_AccountId = s_AccountId;
	}

	public boolean get_IsPayByCash()
	{
		return _IsPayByCash;
	}
	public void set_IsPayByCash( boolean b_IsPayByCash)
	{
		_IsPayByCash = b_IsPayByCash;
	}
	public double get_CGST()
	{
		return _CGST;
	}
	public void set_CGST( double d_CGST)
	{
		_CGST = d_CGST;
	}

	public double get_SGST()
	{
		return _SGST;
	}
	public void set_SGST( double d_SGST )
	{
		_SGST = d_SGST;
	}

	public int get_AdditionalCharges()
	{
		return _AdditionalCharges;
	}
	public void set_AdditionalCharges( int str_AdditionalCharges )
	{
		_AdditionalCharges = str_AdditionalCharges;
	}
	public String get_$id() {
		return _$id;
	}
	public void set_$id(String str_$id) {
		_$id = str_$id;
	}
	public String get_ID() {
		return _ID;
	}
	public void set_ID(String str_ID) {
		_ID = str_ID;
	}
	public String get_dealID() {
		return _dealID;
	}
	public void set_dealID(String str_dealID) {
		_dealID = str_dealID;
	}
	public String get_BusinessTitle() {
		return _BusinessTitle;
	}
	public void set_BusinessTitle(String str_BusinessTitle) {
		_BusinessTitle = str_BusinessTitle;
	}
	public String get_LocationName() {
		return _LocationName;
	}
	public void set_LocationName(String str_LocationName) {
		_LocationName = str_LocationName;
	}
	public String get_DealTitle() {
		return _DealTitle;
	}
	public void set_DealTitle(String str_DealTitle) {
		_DealTitle = str_DealTitle;
	}
	/**
	 * Returns the boxed value, so null is possible; get_isUnlocked and get_VLTIsValidated behave
	 * the same way.
	 */
	public Boolean get_isValid() {
		return _isValid;
	}
	public void set_isValid(Boolean b_isValid) {
		_isValid = b_isValid;
	}
	public Boolean get_isUnlocked() {
		return _isUnlocked;
	}
	public void set_isUnlocked(Boolean b_isUnlocked) {
		_isUnlocked = b_isUnlocked;
	}
	public String get_unloackedTime() {
		return _unloackedTime;
	}
	public void set_unloackedTime(String str_unloackedTime) {
		_unloackedTime = str_unloackedTime;
	}
	public String get_quantity() {
		return _quantity;
	}
	public void set_quantity(String str_quantity) {
		_quantity = str_quantity;
	}
	public String get_receiptNumber() {
		return _receiptNumber;
	}
	public void set_receiptNumber(String str_receiptNumber) {
		_receiptNumber = str_receiptNumber;
	}
	public String get_paymentMode() {
		return _paymentMode;
	}
	public void set_paymentMode(String str_paymentMode) {
		_paymentMode = str_paymentMode;
	}
	public String get_PurchaseDate() {
		return _PurchaseDate;
	}
	public void set_PurchaseDate(String str_PurchaseDate) {
		_PurchaseDate = str_PurchaseDate;
	}
	public String get_EventDate() {
		return _EventDate;
	}
	public void set_EventDate(String str_EventDate) {
		_EventDate = str_EventDate;
	}
	public String get_ParkingStartTime() {
		return _ParkingStartTime;
	}
	public void set_ParkingStartTime(String str_ParkingStartTime) {
		_ParkingStartTime = str_ParkingStartTime;
	}
	public String get_ParkingEndTime() {
		return _ParkingEndTime;
	}
	public void set_ParkingEndTime(String str_ParkingEndTime) {
		_ParkingEndTime = str_ParkingEndTime;
	}
	public String get_DealCategory() {
		return _DealCategory;
	}
	public void set_DealCategory(String str_DealCategory) {
		_DealCategory = str_DealCategory;
	}

	public String get_VLTpassId() {
		return _VLTpassId;
	}
	public void set_VLTpassId(String vLTpassId) {
		_VLTpassId = vLTpassId;
	}
	public String get_VLTemail() {
		return _VLTemail;
	}
	public void set_VLTemail(String vLTemail) {
		_VLTemail = vLTemail;
	}
	public String get_VLTmobile() {
		return _VLTmobile;
	}
	public void set_VLTmobile(String vLTmobile) {
		_VLTmobile = vLTmobile;
	}
	public String get_VLTvehicleNo() {
		return _VLTvehicleNo;
	}
	public void set_VLTvehicleNo(String vLTvehicleNo) {
		_VLTvehicleNo = vLTvehicleNo;
	}
	public String get_FilterType() {
		return _FilterType;
	}
	public void set_FilterType(String filterType) {
		_FilterType = filterType;
	}

	public Boolean get_VLTIsValidated() {
		return _VLTIsValidated;
	}
	public void set_VLTIsValidated(Boolean vLTIsValidated) {
		_VLTIsValidated = vLTIsValidated;
	}

	/**
	 * The only constructor that fills _Name, _Nakshatra, _Gotra and _Mobile. It has no
	 * vehicle-number, valet-location, payment, QR or admin parameters, so those fields keep their
	 * defaults (for example _vehicleNo "", AccountId -1 and the admin flags null). Most parameters
	 * in every constructor are adjacent Strings, so swapping two arguments still compiles and
	 * silently stores values in the wrong fields.
	 */
	public Model_Passes(
			String str_$id,String ID_,String dealID_,String BusinessTitle_,String LocationName_,String DealTitle_,Boolean isValid_,Boolean isUnlocked_,String unlockedTime_,String quantity_,String receiptNumber_,String paymentmode_,String purchaseDate_,String eventDate_,String parkingStartTime_,String parkingEndTime_,String DealCategory_,String VLTpassId_,String VLTemail_,String VLTmobile_,String VLTvehicleNo_,String FilterType_,Boolean VLTIsValidated_,String LoyalityCardTitle_,String W$id,String WID,
			String showDescription,String counter,String WaValidateUpto,String wBalanceCounter,
			String wValue,String wCountryId ,String wOperation,String wDealTitle,boolean wIsRedeem,
			String wPhoneNo,String wWebsite,int IsUsed,String _Name,String _Nakshatra,String _Gotra,

			String _Mobile,String _ValetComment
			)
	{
		this._$id=str_$id;
		this._ID=ID_;
		this._dealID=dealID_;
		this._BusinessTitle=BusinessTitle_;
		this._LocationName=LocationName_;
		this._DealTitle=DealTitle_;
		this._isValid=isValid_;
		this._isUnlocked=isUnlocked_;
		this._unloackedTime=unlockedTime_;
		this._quantity=quantity_;
		this._receiptNumber=receiptNumber_;
		this._paymentMode=paymentmode_;
		this._PurchaseDate=purchaseDate_;
		this._EventDate=eventDate_;
		this._ParkingStartTime=parkingStartTime_;
		this._ParkingEndTime=parkingEndTime_;
		this._DealCategory=DealCategory_;
		// These parameters share their fields' names, so the this. qualifier is what makes each
		// line write the field; without it, each line would assign a parameter to itself.
		this._Name =_Name;
		this._ValetComment = _ValetComment;
		this._Gotra = _Gotra;
		this._Mobile = _Mobile;
		this._Nakshatra = _Nakshatra;
		this._VLTpassId=VLTpassId_;
		this._VLTemail=VLTemail_;
		this._VLTmobile=VLTmobile_;
		this._VLTvehicleNo=VLTvehicleNo_;
		this._FilterType=FilterType_;
		this._VLTIsValidated=VLTIsValidated_;
		this._LoyalityCardTitle=LoyalityCardTitle_;
		this.w$id=W$id;
		this.wId=WID;
		this.wShowDescription=showDescription;
		this.wCounter=counter;
		this.wValidateUpto=WaValidateUpto;
		this.wBalanceCounter=wBalanceCounter;
		this.wValue=wValue;
		this.wCountryId=wCountryId;
		this.wOperation=wOperation;
		this.wDealTitle=wDealTitle;
		this.wIsRedeem=wIsRedeem;
		this.wPhoneNo=wPhoneNo;
		this.wWebsite=wWebsite;
		this.IsUsed=IsUsed;
	}

	/**
	 * Has the same leading parameters as the constructor above, but with vehicleNo_ inserted after
	 * DealCategory_ and nothing after IsUsed. A caller switching between these two overloads must
	 * shift every argument from that point on by one.
	 */
	public Model_Passes(
			String str_$id,String ID_,String dealID_,String BusinessTitle_,String LocationName_,String DealTitle_,Boolean isValid_,Boolean isUnlocked_,String unlockedTime_,String quantity_,String receiptNumber_,String paymentmode_,String purchaseDate_,String eventDate_,String parkingStartTime_,String parkingEndTime_,String DealCategory_,String vehicleNo_,String VLTpassId_,String VLTemail_,String VLTmobile_,String VLTvehicleNo_,String FilterType_,Boolean VLTIsValidated_,String LoyalityCardTitle_,String W$id,String WID,
			String showDescription,String counter,String WaValidateUpto,String wBalanceCounter,
			String wValue,String wCountryId ,String wOperation,String wDealTitle,boolean wIsRedeem,
			String wPhoneNo,String wWebsite,int IsUsed

			)
	{
		this._$id=str_$id;
		this._ID=ID_;
		this._dealID=dealID_;
		this._BusinessTitle=BusinessTitle_;
		this._LocationName=LocationName_;
		this._DealTitle=DealTitle_;
		this._isValid=isValid_;
		this._isUnlocked=isUnlocked_;
		this._unloackedTime=unlockedTime_;
		this._quantity=quantity_;
		this._receiptNumber=receiptNumber_;
		this._paymentMode=paymentmode_;
		this._PurchaseDate=purchaseDate_;
		this._EventDate=eventDate_;
		this._ValetComment =_ValetComment;
		this._ValetLocationId =_ValetLocationId;
		this._DriverMobile =_DriverMobile;
		this._ParkingStartTime=parkingStartTime_;
		this._ParkingEndTime=parkingEndTime_;
		this._DealCategory=DealCategory_;
		// Stores vehicleNo_ as passed, which replaces the "" default even with null.
		this._vehicleNo= vehicleNo_;
		this._VLTpassId=VLTpassId_;
		this._VLTemail=VLTemail_;
		this._VLTmobile=VLTmobile_;
		this._VLTvehicleNo=VLTvehicleNo_;
		this._FilterType=FilterType_;
		this._VLTIsValidated=VLTIsValidated_;
		this._LoyalityCardTitle=LoyalityCardTitle_;
		this.w$id=W$id;
		this.wId=WID;
		this.wShowDescription=showDescription;
		this.wCounter=counter;
		this.wValidateUpto=WaValidateUpto;
		this.wBalanceCounter=wBalanceCounter;
		this.wValue=wValue;
		this.wCountryId=wCountryId;
		this.wOperation=wOperation;
		this.wDealTitle=wDealTitle;
		this.wIsRedeem=wIsRedeem;
		this.wPhoneNo=wPhoneNo;
		this.wWebsite=wWebsite;
		this.IsUsed=IsUsed;
	}
	/**
	 * The widest constructor. On top of the common fields, it takes valet data, QR code, amount,
	 * the boom-barrier, cash, tax and printing values, the admin flags in the order business
	 * admin, super admin, user, an int account id and a payment status. It takes neither _Name,
	 * _Nakshatra, _Gotra, _Mobile nor the images, so those stay null.
	 */
	public Model_Passes(
			String str_$id,String ID_,String dealID_,String BusinessTitle_,String LocationName_,String DealTitle_,Boolean isValid_,Boolean isUnlocked_,String unlockedTime_,String quantity_,String receiptNumber_,
			String paymentMode_,String purchaseDate_,String eventDate_,String parkingStartTime_,String parkingEndTime_,String DealCategory_,String vehicleNo_,String VLTpassId_,String VLTemail_,String VLTmobile_,
			String VLTvehicleNo_,String FilterType_,Boolean VLTIsValidated_,String LoyalityCardTitle_,String W$id,String WID,
			String showDescription,String counter,String WaValidateUpto,String wBalanceCounter,String wValue,String wCountryId ,
			String wOperation,String wDealTitle,boolean wIsRedeem,
			String wPhoneNo,String wWebsite,int IsUsed  , String _ValetLocationId,String _ValetComment,
			String _DriverMobile ,String _ValetLocation ,String _QRCode,String _Amount
			, boolean _isBoomBarrier,boolean _IsPayByCash,double _CGST,double _SGST ,int _AdditionalCharges,
			boolean _IsPrinting,boolean IsBusinessAdmin,boolean IsSuperAdmin,
			boolean IsUser, int _AccountId , String PaymentStatus
			)
	{
		this._$id=str_$id;
		this._ID=ID_;
		this._dealID=dealID_;
		this._BusinessTitle=BusinessTitle_;
		this._LocationName=LocationName_;
		this._DealTitle=DealTitle_;
		this._isValid=isValid_;
		this._isUnlocked=isUnlocked_;
		this._unloackedTime=unlockedTime_;
		this._quantity=quantity_;
		this._receiptNumber=receiptNumber_;
		this._paymentMode=paymentMode_;
		this._PurchaseDate=purchaseDate_;
		this._EventDate=eventDate_;
		this._ValetComment =_ValetComment;
		this._ValetLocationId =_ValetLocationId;
		this._ValetLocation = _ValetLocation;
		this._DriverMobile =_DriverMobile;
		this._ParkingStartTime=parkingStartTime_;
		this._ParkingEndTime=parkingEndTime_;
		this._DealCategory=DealCategory_;
		this._vehicleNo= vehicleNo_;
		this._VLTpassId=VLTpassId_;
		this._VLTemail=VLTemail_;
		this._VLTmobile=VLTmobile_;
		this._VLTvehicleNo=VLTvehicleNo_;
		this._FilterType=FilterType_;
		this._VLTIsValidated=VLTIsValidated_;
		this._IsPayByCash =_IsPayByCash ;
		this._CGST =_CGST;
		this._SGST =_SGST;
		this._AdditionalCharges= _AdditionalCharges;
		this._LoyalityCardTitle=LoyalityCardTitle_;
		this.w$id=W$id;
		this.wId=WID;
		this.wShowDescription=showDescription;
		this.wCounter=counter;
		this.wValidateUpto=WaValidateUpto;
		this.wBalanceCounter=wBalanceCounter;
		this.wValue=wValue;
		this.wCountryId=wCountryId;
		this.wOperation=wOperation;
		this.wDealTitle=wDealTitle;
		this.wIsRedeem=wIsRedeem;
		this.wPhoneNo=wPhoneNo;
		this.wWebsite=wWebsite;
		this.IsUsed=IsUsed;
		this._QRCode=_QRCode;
		this._Amount=_Amount;
		// The primitive arguments autobox here, so after this constructor _isBoomBarrier and the
		// three admin flags are never null.
		this._isBoomBarrier=_isBoomBarrier;
		this._IsPrinting=_IsPrinting;
		this.IsSuperAdmin=IsSuperAdmin;
		this.IsBusinessAdmin=IsBusinessAdmin;
		this.IsUser=IsUser;
		// One int feeds both account-id fields, so they agree at construction: 42 gives "42" and
		// 42, and -1 gives "-1" and -1.
		this._AccountId = String.valueOf(_AccountId);
		this.AccountId =_AccountId;
		this.PaymentStatus = PaymentStatus;
	}

	/**
	 * Takes the admin flags in the order user, super admin, business admin, the reverse of the
	 * widest constructor; all three are boolean, so passing them in the other order still compiles
	 * and swaps the roles. QR code, amount, taxes, account id and payment status are not taken and
	 * keep their defaults (null, null, 0.0, -1 with a null _AccountId, and "").
	 */
	public Model_Passes(
			String str_$id,String ID_,String dealID_,String BusinessTitle_,String LocationName_,String DealTitle_,Boolean isValid_,Boolean isUnlocked_,String unlockedTime_,String quantity_,String receiptNumber_,
			String paymentMode_,String purchaseDate_,String eventDate_,String parkingStartTime_,String parkingEndTime_,String DealCategory_,String vehicleNo_,String VLTpassId_,String VLTemail_,String VLTmobile_,
			String VLTvehicleNo_,String FilterType_,Boolean VLTIsValidated_,String LoyalityCardTitle_,String W$id,String WID,
			String showDescription,String counter,String WaValidateUpto,String wBalanceCounter,String wValue,String wCountryId ,
			String wOperation,String wDealTitle,boolean wIsRedeem,
			String wPhoneNo,String wWebsite,int IsUsed  , String _ValetLocationId,String _ValetComment,
			String _DriverMobile, String _ValetLocation ,boolean IsUser, boolean IsSuperAdmin, boolean IsBusinessAdmin
			)
	{
		this._$id=str_$id;
		this._ID=ID_;
		this._dealID=dealID_;
		this._BusinessTitle=BusinessTitle_;
		this._LocationName=LocationName_;
		this._DealTitle=DealTitle_;
		this._isValid=isValid_;
		this._isUnlocked=isUnlocked_;
		this._unloackedTime=unlockedTime_;
		this._quantity=quantity_;
		this._receiptNumber=receiptNumber_;
		this._paymentMode=paymentMode_;
		this._PurchaseDate=purchaseDate_;
		this._EventDate=eventDate_;
		this._ValetComment =_ValetComment;
		this._ValetLocationId =_ValetLocationId;
		this._ValetLocation = _ValetLocation;
		this._DriverMobile =_DriverMobile;
		this._ParkingStartTime=parkingStartTime_;
		this._ParkingEndTime=parkingEndTime_;
		this._DealCategory=DealCategory_;
		this._vehicleNo= vehicleNo_;
		this._VLTpassId=VLTpassId_;
		this._VLTemail=VLTemail_;
		this._VLTmobile=VLTmobile_;
		this._VLTvehicleNo=VLTvehicleNo_;
		this._FilterType=FilterType_;
		this._VLTIsValidated=VLTIsValidated_;
		this._LoyalityCardTitle=LoyalityCardTitle_;
		this.w$id=W$id;
		this.wId=WID;
		this.wShowDescription=showDescription;
		this.wCounter=counter;
		this.wValidateUpto=WaValidateUpto;
		this.wBalanceCounter=wBalanceCounter;
		this.wValue=wValue;
		this.wCountryId=wCountryId;
		this.wOperation=wOperation;
		this.wDealTitle=wDealTitle;
		this.wIsRedeem=wIsRedeem;
		this.wPhoneNo=wPhoneNo;
		this.wWebsite=wWebsite;
		this.IsUsed=IsUsed;
		this.IsUser=IsUser;
		this.IsSuperAdmin=IsSuperAdmin;
		this.IsBusinessAdmin=IsBusinessAdmin;
	}

	/**
	 * Identical to the constructor above plus three trailing image strings; it is the only
	 * constructor that assigns image1 to image3, which the others leave null.
	 */
	public Model_Passes(
			String str_$id,String ID_,String dealID_,String BusinessTitle_,String LocationName_,String DealTitle_,Boolean isValid_,Boolean isUnlocked_,String unlockedTime_,String quantity_,String receiptNumber_,
			String paymentMode_,String purchaseDate_,String eventDate_,String parkingStartTime_,String parkingEndTime_,String DealCategory_,String vehicleNo_,String VLTpassId_,String VLTemail_,String VLTmobile_,
			String VLTvehicleNo_,String FilterType_,Boolean VLTIsValidated_,String LoyalityCardTitle_,String W$id,String WID,
			String showDescription,String counter,String WaValidateUpto,String wBalanceCounter,String wValue,String wCountryId ,
			String wOperation,String wDealTitle,boolean wIsRedeem,
			String wPhoneNo,String wWebsite,int IsUsed  , String _ValetLocationId,String _ValetComment,
			String _DriverMobile, String _ValetLocation ,boolean IsUser, boolean IsSuperAdmin, boolean IsBusinessAdmin
			,String Image1,String Image2,String Image3
			)
	{
		this._$id=str_$id;
		this._ID=ID_;
		this._dealID=dealID_;
		this._BusinessTitle=BusinessTitle_;
		this._LocationName=LocationName_;
		this._DealTitle=DealTitle_;
		this._isValid=isValid_;
		this._isUnlocked=isUnlocked_;
		this._unloackedTime=unlockedTime_;
		this._quantity=quantity_;
		this._receiptNumber=receiptNumber_;
		this._paymentMode=paymentMode_;
		this._PurchaseDate=purchaseDate_;
		this._EventDate=eventDate_;
		this._ValetComment =_ValetComment;
		this._ValetLocationId =_ValetLocationId;
		this._ValetLocation = _ValetLocation;
		this._DriverMobile =_DriverMobile;
		this._ParkingStartTime=parkingStartTime_;
		this._ParkingEndTime=parkingEndTime_;
		this._DealCategory=DealCategory_;
		this._vehicleNo= vehicleNo_;
		this._VLTpassId=VLTpassId_;
		this._VLTemail=VLTemail_;
		this._VLTmobile=VLTmobile_;
		this._VLTvehicleNo=VLTvehicleNo_;
		this._FilterType=FilterType_;
		this._VLTIsValidated=VLTIsValidated_;
		this._LoyalityCardTitle=LoyalityCardTitle_;
		this.w$id=W$id;
		this.wId=WID;
		this.wShowDescription=showDescription;
		this.wCounter=counter;
		this.wValidateUpto=WaValidateUpto;
		this.wBalanceCounter=wBalanceCounter;
		this.wValue=wValue;
		this.wCountryId=wCountryId;
		this.wOperation=wOperation;
		this.wDealTitle=wDealTitle;
		this.wIsRedeem=wIsRedeem;
		this.wPhoneNo=wPhoneNo;
		this.wWebsite=wWebsite;
		this.IsUsed=IsUsed;
		this.IsUser=IsUser;
		this.IsSuperAdmin=IsSuperAdmin;
		this.IsBusinessAdmin=IsBusinessAdmin;
		this.image1=Image1;
		this.image2=Image2;
		this.image3=Image3;
	}

	/**
	 * Leaves every field at its declared default: strings such as _ID are null, the VLT and
	 * w-prefixed strings, _vehicleNo and PaymentStatus are "", the boxed Booleans are null and
	 * AccountId is -1; fill the object through setters.
	 */
	public Model_Passes()
	{

	}

	/**
	 * Returns -1 until the widest constructor or setAccountId supplies a value.
	 */
	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public String getPaymentStatus() {
		return PaymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		PaymentStatus = paymentStatus;
	}
	/**
	 * Declared without an access modifier, so other classes in this package can read and write
	 * these directly as well as through the accessors; they are serialized like the other fields.
	 */
	String image1,image2,image3;

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	/**
	 * Static, so it can be called without an instance; it always returns 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
