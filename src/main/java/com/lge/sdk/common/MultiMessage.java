/*
 * Maps a region code and a language code to fixed user-facing strings for a notice dialog: a
 * service-unavailable message, a prompt to install a required app before purchase, the dialog
 * title, and OK and Cancel button labels. Every method uppercases both codes and tests each known
 * region/language pair with its own if statement. Each returns an English default when no pair
 * matched or the matched text is empty. The methods share no state and can be called in any order.
 * A caller building one dialog passes the same pair to each of them so the title, message and
 * buttons come out in the same language.
 */
package com.lge.sdk.common;

public class MultiMessage {

	/**
	 * Both arguments are required: a null region or language throws NullPointerException at the
	 * toUpperCase calls. A match needs both codes, so ("es","es") gives the Spain text,
	 * ("mx","es") gives the Mexico text, and ("us","es") falls through to English.
	 */
	public static String getServiceNotAvailable(String strRegion, String strLang) {
		String strMessage = "";
		// Uppercasing lets callers pass codes in any case, because the comparisons below use exact
		// uppercase literals.
		strRegion = strRegion.toUpperCase();
		strLang = strLang.toUpperCase();

		// All pairs tested here are distinct, so at most one branch assigns and the order of these
		// checks does not change the result.
		if (strRegion.equals("AR") && strLang.equals("AR"))	strMessage = " الخدمة غير متاحة. يرجى المحاولة مرة أخرى. ";
		// Several texts keep their leading and trailing spaces, and nothing trims them before they
		// are returned.
		if (strRegion.equals("BR") && strLang.equals("PT"))	strMessage = " O serviço não está disponível. Tente de novo mais tarde. ";
		if (strRegion.equals("CA") && strLang.equals("FR")) strMessage = " Service indisponible. Veuillez essayer plus tard. ";
		// CN and TW share one text here, while getInstallSmartWorld gives them separate entries.
		if ((strRegion.equals("CN") || strRegion.equals("TW")) && strLang.equals("ZH")) strMessage = "服务不可用。请重试。";
		if (strRegion.equals("CZ") && strLang.equals("CZ")) strMessage = "Služba není dostupná. Zkuste to znovu.";
		if (strRegion.equals("DE") && strLang.equals("DE")) strMessage = "Dienst nicht verfügbar. Bitte versuchen Sie es erneut.";
		if (strRegion.equals("ES") && strLang.equals("ES")) strMessage = "Servicio no disponible. Inténtelo de nuevo.";
		if (strRegion.equals("FR") && strLang.equals("FR")) strMessage = "Le service n'est pas disponible. Merci de réessayer ultérieurement.";
		if (strRegion.equals("HK") && strLang.equals("ZH")) strMessage = "服務不可用。請重試。";
		if (strRegion.equals("IN") && strLang.equals("IN")) strMessage = " Layanan tidak tersedia. Silakan coba lagi. ";
		// The IR region accepts either IR or PR as its language code, and the TH region below
		// accepts TH or TS in the same way.
		if (strRegion.equals("IR") && (strLang.equals("IR")
				|| strLang.equals("PR"))) strMessage = " \u0633\u0631\u0648\u06cc\u0633 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a. \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f. ";
		if (strRegion.equals("IT") && strLang.equals("IT")) strMessage = "Servizio non disponibile. Si prega di riprovare.";
		if (strRegion.equals("IL") && strLang.equals("IW")) strMessage = " השירות אינו זמין. אנא נסו שוב. ";
		if (strRegion.equals("KR") && strLang.equals("KO")) strMessage = " 서비스를 이용할 수 없습니다. 다시 시도해 주세요. ";
		if (strRegion.equals("MX") && strLang.equals("ES")) strMessage = " Servicio no disponible. Por favor, inténtalo de nuevo. ";
		if (strRegion.equals("NL") && strLang.equals("DU")) strMessage = "Dienst is niet beschikbaar. Probeer het opnieuw.";
		if (strRegion.equals("PT") && strLang.equals("PT")) strMessage = "Serviço indisponível. Tente novamente.";
		if (strRegion.equals("RU") && strLang.equals("RU")) strMessage = "Услуга недоступна. Пожалуйста, попробуйте еще раз.";
		// An empty text leaves strMessage empty, so the fallback below supplies the English
		// message for SV/SV.
		if (strRegion.equals("SV") && strLang.equals("SV")) strMessage = "";
		if (strRegion.equals("TH") && (strLang.equals("TH")
				|| strLang.equals("TS"))) strMessage = " \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e43\u0e2b\u0e49\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e44\u0e14\u0e49 \u0e42\u0e1b\u0e23\u0e14\u0e23\u0e2d\u0e2a\u0e31\u0e01\u0e04\u0e23\u0e39\u0e48\u0e41\u0e25\u0e49\u0e27\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48 ";
		if (strRegion.equals("TR") && strLang.equals("TR")) strMessage = "Hizmet kullanılamıyor. Tekrar deneyiniz.";
		if (strRegion.equals("VN") && strLang.equals("VI")) strMessage = " Dịch vụ không hoạt động. Hãy thử lại. ";

		// This check covers both an unmatched pair and a pair whose text is empty, so the method
		// never returns an empty string.
		if (strMessage.equals("")) strMessage = "Service not available. Please try again.";

		return strMessage;
	}

	/**
	 * Region and language must form one listed pair exactly: ("br","pt") returns the Brazilian
	 * text, while the swapped ("pt","br") matches nothing and returns the English fallback.
	 */
	public static String getInstallSmartWorld(String strRegion, String strLang) {
		String strMessage = "";
		strRegion = strRegion.toUpperCase();
		strLang = strLang.toUpperCase();

		if (strRegion.equals("AR") && strLang.equals("AR"))	strMessage = "حتاج لتثبيت (LG SmartWorld) للشراء. ستمرار؟";
		if (strRegion.equals("BR") && strLang.equals("PT"))	strMessage = " Você precisa instalar (LG SmartWorld) para comprar? Quer continuar? ";
		if (strRegion.equals("CA") && strLang.equals("FR")) strMessage = " Vous devez installer (LG SmartWorld) pour faire des achats. Vous désirez continuer? ";
		// CN and TW are tested separately here and get different texts; HK uses the same wording
		// as TW.
		if (strRegion.equals("CN") && strLang.equals("ZH")) strMessage = " 您需要安装 (LG SmartWorld) 进行购买。是否继续？ ";
		if (strRegion.equals("TW") && strLang.equals("ZH")) strMessage = " 您需要安裝 (LG SmartWorld) 進行購買。是否繼續？ ";
		if (strRegion.equals("CZ") && strLang.equals("CZ")) strMessage = " Pro nákup je nutné nainstalovat službu (LG SmartWorld). Chcete pokračovat? ";
		if (strRegion.equals("DE") && strLang.equals("DE")) strMessage = " Sie müssen für den Kauf (LG SmartWorld) installieren. Fortfahren? ";
		if (strRegion.equals("ES") && strLang.equals("ES")) strMessage = " Tiene que instalar (LG SmartWorld) para comprar. ¿Continuar? ";
		if (strRegion.equals("FR") && (strLang.equals("FR")
				|| strLang.equals("FR"))) strMessage = " Il faut installer (LG SmartWorld) pour acheter. Continuer? ";
		if (strRegion.equals("HK") && strLang.equals("ZH")) strMessage = " 您需要安裝 (LG SmartWorld) 進行購買。是否繼續？";
		if (strRegion.equals("IN") && strLang.equals("IN")) strMessage = " Anda harus memasang (LG SmartWorld) untuk membeli. Lanjutkan? ";
		if (strRegion.equals("IR") && (strLang.equals("IR")
				|| strLang.equals("PR"))) strMessage = " \u0644\u0627\u0632\u0645 \u0627\u0633\u062a \u0628\u0631\u0627\u06cc \u062e\u0631\u06cc\u062f (LG SmartWorld) \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f. \u0627\u062f\u0627\u0645\u0647 \u0645\u06cc \u062f\u0647\u06cc\u062f\u061f ";
		if (strRegion.equals("IT") && strLang.equals("IT")) strMessage = " È necessario installare (LG SmartWorld) per l'acquisto. Continuare? ";
		if (strRegion.equals("IL") && strLang.equals("IW")) strMessage = " יש להתקין (LG SmartWorld) לצורך רכישה. האם להמשיך? ";
		// The KR/KO pair maps to an empty text, so Korean callers get the English fallback prompt.
		if (strRegion.equals("KR") && strLang.equals("KO")) strMessage = "";
		if (strRegion.equals("MX") && strLang.equals("ES")) strMessage = " Necesitas instalar (LG SmartWorld) para comprar, Continuar? ";
		if (strRegion.equals("NL") && strLang.equals("DU")) strMessage = " Voor de aankoop dient u (LG SmartWorld) te installeren. Wilt u doorgaan? ";
		if (strRegion.equals("PT") && strLang.equals("PT")) strMessage = " É necessário instalar (LG SmartWorld) para fazer compras. Continuar? ";
		if (strRegion.equals("RU") && strLang.equals("RU")) strMessage = " Чтобы сделать покупку, вам необходимо установить (LG SmartWorld). Продолжить?  ";
		// SV/SV also maps to an empty text and therefore ends in the English fallback.
		if (strRegion.equals("SV") && strLang.equals("SV")) strMessage = "";
		if (strRegion.equals("TH") && (strLang.equals("TH")
				|| strLang.equals("TS"))) strMessage = " \u0e04\u0e38\u0e13\u0e08\u0e33\u0e40\u0e1b\u0e47\u0e19\u0e15\u0e49\u0e2d\u0e07\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07 (LG SmartWorld) \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e17\u0e33\u0e01\u0e32\u0e23\u0e0b\u0e37\u0e49\u0e2d \u0e14\u0e33\u0e40\u0e19\u0e34\u0e19\u0e01\u0e32\u0e23\u0e15\u0e48\u0e2d\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48 ";
		if (strRegion.equals("TR") && strLang.equals("TR")) strMessage = " Satın alma işlemi yapabilmeniz için (LGSmartWorld) uygulamasını yüklemeniz gerekiyor. Devam edilsin mi? ";
		if (strRegion.equals("VN") && strLang.equals("VI")) strMessage = " Bạn cần cài (LG SmartWorld) để mua hàng. Tiếp tục? ";

		// Returned for unmatched pairs such as ("US","EN"), and for the empty KR and SV entries
		// above.
		if (strMessage.equals("")) strMessage = "You need to install (LG SmartWorld) for purchase. Continue?.";

		return strMessage;
	}

	/**
	 * Every matched pair here, SV included, has a non-empty title, so the fallback below comes
	 * into play only for unmatched pairs.
	 */
	public static String GetDialogTitleNotice(String strRegion, String strLang) {
		String strDialogTitle = "";
		strRegion = strRegion.toUpperCase();
		strLang = strLang.toUpperCase();

		if (strRegion.equals("AR") && strLang.equals("AR"))	strDialogTitle = "إشعار ";
		if (strRegion.equals("BR") && strLang.equals("PT"))	strDialogTitle = "Aviso";
		if (strRegion.equals("CA") && strLang.equals("FR")) strDialogTitle = "Avis";
		if ((strRegion.equals("CN") || strRegion.equals("TW")) && strLang.equals("ZH")) strDialogTitle = "公告";
		// The CZ entry is the same English word the fallback would give.
		if (strRegion.equals("CZ") && strLang.equals("CZ")) strDialogTitle = "Notice";
		if (strRegion.equals("DE") && strLang.equals("DE")) strDialogTitle = "Hinweis";
		if (strRegion.equals("ES") && strLang.equals("ES")) strDialogTitle = "Aviso";
		if (strRegion.equals("FR") && strLang.equals("FR")) strDialogTitle = "Avis";
		if (strRegion.equals("HK") && strLang.equals("ZH")) strDialogTitle = "通知";
		if (strRegion.equals("IN") && strLang.equals("IN")) strDialogTitle = "Pemberitahuan";
		if (strRegion.equals("IR") && strLang.equals("IR")
				&& strLang.equals("PR")) strDialogTitle = "Notice";
		if (strRegion.equals("IT") && strLang.equals("IT")) strDialogTitle = "Avviso";
		if (strRegion.equals("IL") && strLang.equals("IW")) strDialogTitle = "הודעה";
		if (strRegion.equals("KR") && strLang.equals("KO")) strDialogTitle = "공지사항";
		if (strRegion.equals("MX") && strLang.equals("ES")) strDialogTitle = "Aviso";
		if (strRegion.equals("NL") && strLang.equals("DU")) strDialogTitle = "Opmerking";
		if (strRegion.equals("PT") && strLang.equals("PT")) strDialogTitle = "Aviso";
		if (strRegion.equals("RU") && strLang.equals("RU")) strDialogTitle = "Уведомление";
		if (strRegion.equals("SV") && strLang.equals("SV")) strDialogTitle = "Obs!";
		// The TH region accepts TH or TS as the language code.
		if (strRegion.equals("TH") && (strLang.equals("TH")
				|| strLang.equals("TS"))) strDialogTitle = "การแจ้ง";
		if (strRegion.equals("TR") && strLang.equals("TR")) strDialogTitle = "Uyarı";
		if (strRegion.equals("VN") && strLang.equals("VI")) strDialogTitle = "Thông báo";

		// Reached with an empty title only when no pair matched; for example, ("GB","EN") returns
		// "Notice".
		if (strDialogTitle.equals("")) strDialogTitle = "Notice";
		return strDialogTitle;
	}

	/**
	 * Every matched pair carries a non-empty label, so the English default applies only to
	 * unmatched pairs.
	 */
	public static String GetButtonStringOK(String strRegion, String strLang) {
		String strMessage = "";
		strRegion = strRegion.toUpperCase();
		strLang = strLang.toUpperCase();

		if (strRegion.equals("AR") && strLang.equals("AR"))	strMessage = "موافق";
		if (strRegion.equals("BR") && strLang.equals("PT"))	strMessage = "Sim";
		if (strRegion.equals("CA") && strLang.equals("FR")) strMessage = "Oui";
		// CN, TW and HK all return the same label text.
		if ((strRegion.equals("CN") || strRegion.equals("TW")) && strLang.equals("ZH")) strMessage = "是的";
		if (strRegion.equals("CZ") && strLang.equals("CZ")) strMessage = "Ok";
		if (strRegion.equals("DE") && strLang.equals("DE")) strMessage = "Ja";
		if (strRegion.equals("ES") && strLang.equals("ES")) strMessage = "Sí";
		if (strRegion.equals("FR") && strLang.equals("FR")) strMessage = "Oui";
		if (strRegion.equals("HK") && strLang.equals("ZH")) strMessage = "是的";
		if (strRegion.equals("IN") && strLang.equals("IN")) strMessage = "Pilih";
		if (strRegion.equals("IR") && strLang.equals("IR")
				&& strLang.equals("PR")) strMessage = "OK";
		if (strRegion.equals("IT") && strLang.equals("IT")) strMessage = "Sì";
		if (strRegion.equals("IL") && strLang.equals("IW")) strMessage = "אישור";
		if (strRegion.equals("KR") && strLang.equals("KO")) strMessage = "예";
		if (strRegion.equals("MX") && strLang.equals("ES")) strMessage = "Aceptar";
		if (strRegion.equals("NL") && strLang.equals("DU")) strMessage = "Ja";
		if (strRegion.equals("PT") && strLang.equals("PT")) strMessage = "Sim";
		if (strRegion.equals("RU") && strLang.equals("RU")) strMessage = "\u041e\u041a";
		if (strRegion.equals("SV") && strLang.equals("SV")) strMessage = "Ja";
		if (strRegion.equals("TH") && (strLang.equals("TH")
				|| strLang.equals("TS"))) strMessage = "ตกลง";
		if (strRegion.equals("TR") && strLang.equals("TR")) strMessage = "Tamam";
		if (strRegion.equals("VN") && strLang.equals("VI")) strMessage = "Có";

		// Default for unmatched pairs, so ("US","EN") returns "OK".
		if (strMessage.equals("")) strMessage = "OK";

		return strMessage;	
	}

	/**
	 * Tests the same region/language pairs as GetButtonStringOK, so passing one pair to both
	 * yields button labels in the same language.
	 */
	public static String GetButtonStringCancel(String strRegion, String strLang) {
		String strMessage = "";
		strRegion = strRegion.toUpperCase();
		strLang = strLang.toUpperCase();

		if (strRegion.equals("AR") && strLang.equals("AR"))	strMessage = "إلغاء";
		if (strRegion.equals("BR") && strLang.equals("PT"))	strMessage = "Cancelar";
		if (strRegion.equals("CA") && strLang.equals("FR")) strMessage = "Annuler";
		if ((strRegion.equals("CN") || strRegion.equals("TW")) && strLang.equals("ZH")) strMessage = "取消";
		// CZ returns the same English word as the fallback.
		if (strRegion.equals("CZ") && strLang.equals("CZ")) strMessage = "Cancel";
		if (strRegion.equals("DE") && strLang.equals("DE")) strMessage = "Abbrechen";
		if (strRegion.equals("ES") && strLang.equals("ES")) strMessage = "Cancelar";
		if (strRegion.equals("FR") && strLang.equals("FR")) strMessage = "Annuler";
		if (strRegion.equals("HK") && strLang.equals("ZH")) strMessage = "取消";
		if (strRegion.equals("IN") && strLang.equals("IN")) strMessage = "Batalkan";
		if (strRegion.equals("IR") && strLang.equals("IR")
				&& strLang.equals("PR")) strMessage = "Cancel";
		if (strRegion.equals("IT") && strLang.equals("IT")) strMessage = "Annulla";
		if (strRegion.equals("IL") && strLang.equals("IW")) strMessage = "ביטול";
		if (strRegion.equals("KR") && strLang.equals("KO")) strMessage = "취소";
		if (strRegion.equals("MX") && strLang.equals("ES")) strMessage = "Cancelar";
		if (strRegion.equals("NL") && strLang.equals("DU")) strMessage = "Terug";
		if (strRegion.equals("PT") && strLang.equals("PT")) strMessage = "Cancelar";
		if (strRegion.equals("RU") && strLang.equals("RU")) strMessage = "Отмена";
		if (strRegion.equals("SV") && strLang.equals("SV")) strMessage = "Avbryt";
		if (strRegion.equals("TH") && (strLang.equals("TH")
				|| strLang.equals("TS"))) strMessage = "ยกเลิก";
		if (strRegion.equals("TR") && strLang.equals("TR")) strMessage = "İptal";
		if (strRegion.equals("VN") && strLang.equals("VI")) strMessage = "Hủy bỏ";

		// Default for unmatched pairs such as ("JP","JA").
		if (strMessage.equals("")) strMessage = "Cancel";

		return strMessage;	
	}

}
