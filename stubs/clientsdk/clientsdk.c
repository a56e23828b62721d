/* Stand-in for the ClientSDK phone-number converter (not served here): the native side (JNI) of the clientsdk binding that the app calls; works out what to dial from the outside-line prefix, area and country code, internal number ranges and service numbers. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* ParsedNumberFormat and DialStringSource, in the order of their swigValue. */
enum { AsteriskCode, FunctionKeyId, CanonicalNumber, DtmfCode, InternalNumber, InternationalNumber,
       NationalNumber, Msn, ServiceNumber, Empty, Unknown, EmergencyNumber };
enum { UserInput, UciCallerId, UciCallList, FromAddressbook, FromCrm, FromUnknownSource };

#define NATIONAL_PREFIX '0'
#define INTERNATIONAL_PREFIX "00"

/* Emergency numbers that every mobile network takes; they go through GSM, not the PBX. */
static const char *const emergency_numbers[] = { "110", "112", "911", NULL };

typedef struct {
    char **items;
    int size;
} vector_str;

typedef struct {
    char *prefix;
    char *first;
    char *last;
    int federation;
} number_range;

typedef struct {
    char *access_prefix; /* digits for an outside line, e.g. "0"; may be empty */
    char *area_code;     /* without the national prefix, e.g. "30" */
    char *country_code;  /* without "+" or "00", e.g. "49" */
    vector_str services;
    number_range *ranges;
    int range_count;
} converter;

typedef struct {
    char *dial;
    int format;
} clean_result;

/* ---- strings ---- */

static char *java_string(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static int starts_with(const char *s, const char *prefix) {
    return *prefix != '\0' && strncmp(s, prefix, strlen(prefix)) == 0;
}

static char *concat(const char *a, const char *b, const char *c) {
    char *out = malloc(strlen(a) + strlen(b) + strlen(c) + 1);
    strcpy(out, a);
    strcat(out, b);
    strcat(out, c);
    return out;
}

/* Digits only, without a leading "+", "00" or national "0": "+49" and "0049" give "49", "030" gives "30". */
static char *code_digits(const char *s, int drop_leading_zeros) {
    char *out = malloc(strlen(s) + 1);
    int n = 0;
    for (; *s; s++) {
        if (*s >= '0' && *s <= '9' && (n > 0 || *s != '0' || !drop_leading_zeros)) out[n++] = *s;
    }
    out[n] = '\0';
    return out;
}

/*
 * Drops what only formats a number (spaces, "-", "/", ".", brackets, no-break and other Unicode
 * spaces, hyphens and direction marks) and, in a number with a country code, the "(0)" of the
 * national prefix: "+49 (0)30 / 123-45" gives "+493012345". Keeps digits, "*", "#" and a leading
 * "+". Returns NULL for anything else (letters and the like).
 */
static char *clean(const char *in) {
    char *out = malloc(strlen(in) + 1);
    int n = 0;
    int with_country_code = 0;
    for (const unsigned char *p = (const unsigned char *) in; *p; p++) {
        unsigned char c = *p;
        if (c == '(' && p[1] == '0' && p[2] == ')' && with_country_code) {
            p += 2;
        } else if (c >= '0' && c <= '9') {
            out[n++] = (char) c;
            if (n == 2 && out[0] == '0' && out[1] == '0') with_country_code = 1;
        } else if (c == '*' || c == '#') {
            out[n++] = (char) c;
        } else if (c == '+' && n == 0) {
            out[n++] = '+';
            with_country_code = 1;
        } else if (c == 0xC2 && p[1] == 0xA0) {
            p += 1;
        } else if (c == 0xE2 && (p[1] == 0x80 || p[1] == 0x81) && p[2] != '\0') {
            p += 2;
        } else if (strchr(" \t-/.()[]", c) == NULL) {
            free(out);
            return NULL;
        }
    }
    out[n] = '\0';
    return out;
}

/* ---- number rules ---- */

static int is_emergency(const char *digits) {
    for (int i = 0; emergency_numbers[i]; i++) {
        if (strcmp(digits, emergency_numbers[i]) == 0) return 1;
    }
    return 0;
}

static int is_service(const converter *c, const char *digits) {
    for (int i = 0; i < c->services.size; i++) {
        if (c->services.items[i][0] != '\0' && strcmp(digits, c->services.items[i]) == 0) return 1;
    }
    return 0;
}

/* first <= number <= last, as numbers of the lengths the range allows. */
static int in_range(const char *number, const char *first, const char *last) {
    size_t len = strlen(number), first_len = strlen(first), last_len = strlen(last);
    if (len == 0 || first_len == 0 || last_len == 0 || len < first_len || len > last_len) return 0;
    if (len == first_len && strcmp(number, first) < 0) return 0;
    if (len == last_len && strcmp(number, last) > 0) return 0;
    return 1;
}

/*
 * An internal number is the range's prefix followed by a number of the range; inside the own
 * PBX (not a federation range) the prefix may be left out. The full form is dialled. Returns the
 * dial string or NULL.
 */
static char *internal_number(const converter *c, const char *digits) {
    for (int i = 0; i < c->range_count; i++) {
        const number_range *r = &c->ranges[i];
        size_t prefix_len = strlen(r->prefix);
        if (strncmp(digits, r->prefix, prefix_len) == 0 && in_range(digits + prefix_len, r->first, r->last)) {
            return strdup(digits);
        }
        if (!r->federation && prefix_len > 0 && in_range(digits, r->first, r->last)) {
            return concat(r->prefix, digits, "");
        }
    }
    return NULL;
}

/* A number after "+" or "00": one of the own country is dialled in national form. */
static char *international(const converter *c, const char *number) {
    size_t cc_len = strlen(c->country_code);
    if (cc_len > 0 && strncmp(number, c->country_code, cc_len) == 0 && number[cc_len] != '\0') {
        const char *national = number + cc_len;
        if (*national == NATIONAL_PREFIX) national++;
        return concat(c->access_prefix, "0", national);
    }
    return concat(c->access_prefix, INTERNATIONAL_PREFIX, number);
}

static void set(clean_result *r, int format, char *dial) {
    r->format = format;
    r->dial = dial;
}

static clean_result *clean_and_fix(const converter *c, const char *input, int source) {
    clean_result *r = calloc(1, sizeof(clean_result));
    const char *prefix = c->access_prefix;
    size_t prefix_len = strlen(prefix);
    char *cleaned = clean(input);

    if (cleaned == NULL) {
        set(r, Unknown, strdup(input));
        return r;
    }
    if (cleaned[0] == '\0') {
        set(r, Empty, cleaned);
        return r;
    }
    if (cleaned[0] == '*' || cleaned[0] == '#') {
        set(r, AsteriskCode, cleaned);
        return r;
    }
    if (strpbrk(cleaned, "*#") != NULL) {
        set(r, DtmfCode, cleaned);
        return r;
    }
    if (cleaned[0] == '+') {
        if (cleaned[1] == '\0') set(r, Unknown, strdup(input));
        else set(r, CanonicalNumber, international(c, cleaned + 1));
        free(cleaned);
        return r;
    }

    /* Digits only from here on. Emergency and service numbers may be dialled with the outside-line prefix. */
    const char *digits = cleaned;
    const char *after_prefix = starts_with(digits, prefix) ? digits + prefix_len : NULL;
    char *internal;
    if (is_emergency(digits) || (after_prefix && is_emergency(after_prefix))) {
        set(r, EmergencyNumber, strdup(after_prefix && is_emergency(after_prefix) ? after_prefix : digits));
    } else if ((internal = internal_number(c, digits)) != NULL) {
        set(r, InternalNumber, internal);
    } else if (is_service(c, digits) || (after_prefix && is_service(c, after_prefix))) {
        set(r, ServiceNumber, concat(prefix, after_prefix && is_service(c, after_prefix) ? after_prefix : digits, ""));
    } else {
        /*
         * The outside-line prefix is taken off where a full national or international number
         * follows it, as dialled on a desk phone ("0 030 1234"). The PBX writes its numbers that
         * way, so for them this holds always; for other sources only when the prefix does not
         * itself start like a national number, as otherwise "0049..." or "030..." typed or stored
         * as on a mobile phone would lose their first digit.
         */
        int from_pbx = source == UciCallerId || source == UciCallList;
        if (after_prefix && *after_prefix == NATIONAL_PREFIX && (from_pbx || prefix[0] != NATIONAL_PREFIX)) {
            digits = after_prefix;
        }
        if (starts_with(digits, INTERNATIONAL_PREFIX)) {
            const char *number = digits + strlen(INTERNATIONAL_PREFIX);
            if (*number == '\0') set(r, Unknown, strdup(input));
            else set(r, InternationalNumber, international(c, number));
        } else if (digits[0] == NATIONAL_PREFIX) {
            if (digits[1] == '\0') set(r, Unknown, strdup(input));
            else set(r, NationalNumber, concat(prefix, digits, ""));
        } else if (c->area_code[0] != '\0') {
            /* A subscriber number of the own area. */
            char *with_area = concat("0", c->area_code, digits);
            set(r, Msn, concat(prefix, with_area, ""));
            free(with_area);
        } else {
            set(r, Msn, concat(prefix, digits, ""));
        }
    }
    free(cleaned);
    return r;
}

/* ---- JNI: vector_str ---- */

#define PTR(type, j) ((type *) (intptr_t) (j))
#define FN(name) Java_clientsdk_clientsdkJNI_##name

JNIEXPORT jlong JNICALL FN(new_1vector_1str_1_1SWIG_10)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(vector_str));
}

JNIEXPORT void JNICALL FN(vector_1str_1doAdd_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong v, jobject v_, jstring s) {
    vector_str *vec = PTR(vector_str, v);
    vec->items = realloc(vec->items, sizeof(char *) * (vec->size + 1));
    vec->items[vec->size++] = java_string(env, s);
}

JNIEXPORT jint JNICALL FN(vector_1str_1doSize)(JNIEnv *env, jclass cls, jlong v, jobject v_) {
    return PTR(vector_str, v)->size;
}

JNIEXPORT jstring JNICALL FN(vector_1str_1doGet)(JNIEnv *env, jclass cls, jlong v, jobject v_, jint index) {
    vector_str *vec = PTR(vector_str, v);
    if (index < 0 || index >= vec->size) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException"), "vector index out of range");
        return NULL;
    }
    return (*env)->NewStringUTF(env, vec->items[index]);
}

static void clear_vector(vector_str *vec) {
    for (int i = 0; i < vec->size; i++) free(vec->items[i]);
    free(vec->items);
    vec->items = NULL;
    vec->size = 0;
}

JNIEXPORT void JNICALL FN(delete_1vector_1str)(JNIEnv *env, jclass cls, jlong v) {
    clear_vector(PTR(vector_str, v));
    free(PTR(vector_str, v));
}

/* ---- JNI: PhoneNumberConverterApi ---- */

JNIEXPORT jlong JNICALL FN(new_1PhoneNumberConverterApi)(JNIEnv *env, jclass cls) {
    converter *c = calloc(1, sizeof(converter));
    c->access_prefix = strdup("");
    c->area_code = strdup("");
    c->country_code = strdup("");
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL FN(PhoneNumberConverterApi_1SetDialParameters)(JNIEnv *env, jclass cls, jlong p, jobject p_,
        jstring access_prefix, jstring area_code, jstring country_code) {
    converter *c = PTR(converter, p);
    char *prefix = java_string(env, access_prefix), *area = java_string(env, area_code), *country = java_string(env, country_code);
    free(c->access_prefix);
    free(c->area_code);
    free(c->country_code);
    c->access_prefix = code_digits(prefix, 0);
    c->area_code = code_digits(area, 1);
    c->country_code = code_digits(country, 1);
    free(prefix);
    free(area);
    free(country);
}

JNIEXPORT void JNICALL FN(PhoneNumberConverterApi_1SetServiceNumbers)(JNIEnv *env, jclass cls, jlong p, jobject p_, jlong v, jobject v_) {
    converter *c = PTR(converter, p);
    vector_str *numbers = PTR(vector_str, v);
    clear_vector(&c->services);
    c->services.items = calloc(numbers->size + 1, sizeof(char *));
    for (int i = 0; i < numbers->size; i++) {
        char *cleaned = clean(numbers->items[i]);
        c->services.items[c->services.size++] = cleaned ? cleaned : strdup("");
    }
}

JNIEXPORT void JNICALL FN(PhoneNumberConverterApi_1AddInternalNumberRange)(JNIEnv *env, jclass cls, jlong p, jobject p_,
        jstring prefix, jstring first, jstring last, jboolean federation) {
    converter *c = PTR(converter, p);
    c->ranges = realloc(c->ranges, sizeof(number_range) * (c->range_count + 1));
    number_range *r = &c->ranges[c->range_count++];
    char *prefix_s = java_string(env, prefix), *first_s = java_string(env, first), *last_s = java_string(env, last);
    r->prefix = code_digits(prefix_s, 0);
    r->first = code_digits(first_s, 0);
    r->last = code_digits(last_s, 0);
    r->federation = federation == JNI_TRUE;
    free(prefix_s);
    free(first_s);
    free(last_s);
}

JNIEXPORT jlong JNICALL FN(PhoneNumberConverterApi_1CleanAndFixDialString)(JNIEnv *env, jclass cls, jlong p, jobject p_,
        jstring dial_string, jint source) {
    char *input = java_string(env, dial_string);
    clean_result *r = clean_and_fix(PTR(converter, p), input, source);
    free(input);
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL FN(delete_1PhoneNumberConverterApi)(JNIEnv *env, jclass cls, jlong p) {
    converter *c = PTR(converter, p);
    free(c->access_prefix);
    free(c->area_code);
    free(c->country_code);
    clear_vector(&c->services);
    for (int i = 0; i < c->range_count; i++) {
        free(c->ranges[i].prefix);
        free(c->ranges[i].first);
        free(c->ranges[i].last);
    }
    free(c->ranges);
    free(c);
}

/* ---- JNI: CleanDialStringResult ---- */

JNIEXPORT jstring JNICALL FN(CleanDialStringResult_1getCalculatedDialString)(JNIEnv *env, jclass cls, jlong p, jobject p_) {
    return (*env)->NewStringUTF(env, PTR(clean_result, p)->dial);
}

JNIEXPORT jint JNICALL FN(CleanDialStringResult_1getNumberFormatType)(JNIEnv *env, jclass cls, jlong p, jobject p_) {
    return PTR(clean_result, p)->format;
}

JNIEXPORT void JNICALL FN(delete_1CleanDialStringResult)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(clean_result, p)->dial);
    free(PTR(clean_result, p));
}
