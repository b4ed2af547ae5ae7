package com.tormefen.kr.launcher.appsearch;

//한글(주성)만으로 이루어지면 초성만 매치하는 클래스
public final class HangulMatcher {

    //초성을 char 배열로 정의함.
    private static final char[] JAMO = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
	    0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149,
	    0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

    /**
     * Substring search for target in src. A target char found in JAMO also matches any Hangul
     * syllable in src that starts with that consonant. Returns false if target is longer than src
     * and true if target is empty.
     */
    public static boolean matches(String src, String target) {
	// test 스트링의 길이가 src 쓰트링의 길이보다 긴 경우에는 false를 리턴함.
	int limit = src.length() - target.length();
	int patternLength = target.length();

	if (limit >= 0) {

	    // test 스트링 위치별로 초성을 확인함.
	    for (int i = 0; i <= limit; i++) {
		int pi;
		for (pi = 0; pi < patternLength; pi++) {

		    // 초성만으로 이루어진 경우 내부에서 확인함.
		    boolean isInitialConsonant = false;
		    char targetChar = target.charAt(pi);
		    for (char element : JAMO) {
			if (element == targetChar) {
			    isInitialConsonant = true;
			    break;
			}
		    }

		    if (isInitialConsonant) {
			// 원문의 글자가 한글인지 체크함.
			char initial;
			char searchChar;
			boolean isHangul;

			char srcChar = src.charAt(pi + i);

			isHangul = 0xAC00 <= srcChar && srcChar <= 0xD7A3;

			// 원문 글자가 한글인 경우는 초성을 추출함.
			if (isHangul) {
			    int initialIndex = src.charAt(pi + i);
			    initialIndex -= 0xAC00;
			    // Syllables are ordered by initial, then 21 medials times 28 finals, so dividing
			    // the offset by 588 gives the initial index 0 to 18. For example, 0xAC00 + 1176
			    // gives 2.
			    initialIndex /= (21 * 28);
			    initial = JAMO[initialIndex];
			    searchChar = target.charAt(pi);

			    if (initial != searchChar) {
				break;
			    }
			} else {
			    // A char outside the syllable range must equal the consonant exactly.
			    if (src.charAt(pi + i) != target.charAt(pi)) {
				break;
			    }
			}
			// 한글이 아닌 경우는 일반 비교처리로 진행함.
		    } else {
			// 초성만으로 이루어지지 않은 데이터도 일반 비교처리로 진행함.
			if (src.charAt(pi + i) != target.charAt(pi)) {
			    break;
			}
		    }
		}

		if (pi == patternLength) {
		    return true;
		}
	    }
	}

	return false;
    }
}
