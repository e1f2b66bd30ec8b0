/*
 * Converts a coded string to readable text by replacing each character with a fixed counterpart.
 * decrypt scans the input once and checks each character against every entry of the table. It
 * appends the matching output, so the result is never longer than the input.
 */
package ph.org.fenvilia.trace;

public class Decrypt {
    public Decrypt(){

    }

    // Maps each coded character to its plain character; unknown characters are dropped.
    public String decrypt(String string) {
        String str1;

        // A null argument throws NullPointerException here, and an empty string skips the loop and
        // returns an empty string.
        int y = string.length();

        // The result is grown with +=, which builds a new string for every appended character.
        String str2 = "";

        for(int i=0;i<y;i++)
        {
            // These checks are separate ifs, not else-if, but each tests a different character, so
            // at most one of them appends; for example "KM@" becomes "12 ". Matching is
            // case-sensitive, so "k" is dropped.
            if(string.charAt(i) == 'P') {
                str2+="0";
            }
            if(string.charAt(i) == 'D') {
                str2+="A";
            }
            if(string.charAt(i)=='K') {
                str2+="1";
            }
            if(string.charAt(i)=='M'){
                str2+="2";
            }
            if(string.charAt(i)=='L') {
                str2+="3";

            }
            if(string.charAt(i)=='N') {
                str2+="4";
            }
            if(string.charAt(i)=='Ñ') {
                str2+="5";
            }
            if(string.charAt(i)=='O') {
                str2+="6";
            }
            if(string.charAt(i)=='J') {
                str2+="7";
            }
            if(string.charAt(i)=='Q') {
                str2+="8";
            }
            if(string.charAt(i)=='R') {
                str2+="9";
            }
            // 'D' above and '%' both give "A", so two different inputs can decode to the same
            // text.
            if(string.charAt(i)=='%') {
                str2+="A";
            }
            if(string.charAt(i)=='T') {
                str2+="B";
            }
            if(string.charAt(i)=='V') {
                str2+="C";
            }
            if(string.charAt(i)=='U') {
                str2+="D";
            }
            if(string.charAt(i)=='(') {
                str2+="E";
            }
            if(string.charAt(i)=='Z') {
                str2+="F";
            }
            if(string.charAt(i)=='Y') {
                str2+="G";
            }
            if(string.charAt(i)=='X') {
                str2+="H";
            }
            // From here, input digits yield letters while the letters checked above yield digits:
            // "0" gives "I", but "P" gives "0".
            if(string.charAt(i)=='0') {
                str2+="I";
            }
            if(string.charAt(i)=='2') {
                str2+="J";
            }
            if(string.charAt(i)=='1') {
                str2+="K";
            }
            if(string.charAt(i)=='3') {
                str2+="L";
            }
            if(string.charAt(i)=='5') {
                str2+="M";
            }
            if(string.charAt(i)=='4') {
                str2+="N";
            }
            if(string.charAt(i)=='6') {
                str2+="Ñ";
            }
            if(string.charAt(i)=='^') {
                str2+="O";
            }
            if(string.charAt(i)=='8') {
                str2+="P";
            }
            if(string.charAt(i)=='9') {
                str2+="Q";
            }
            if(string.charAt(i)=='B') {
                str2+="R";
            }
            if(string.charAt(i)=='A') {
                str2+="S";
            }
            if(string.charAt(i)=='C') {
                str2+="T";
            }
            if(string.charAt(i)=='!') {
                str2+="U";
            }
            if(string.charAt(i)=='E') {
                str2+="V";
            }
            if(string.charAt(i)=='F') {
                str2+="W";
            }
            if(string.charAt(i)=='G') {
                str2+="X";
            }
            if(string.charAt(i)=='H') {
                str2+="Y";
            }
            if(string.charAt(i)=='7') {
                str2+="Z";
            }
            if(string.charAt(i)=='@') {
                str2+=" ";
            }
            if(string.charAt(i)==')') {
                str2+=".";
            }
            if(string.charAt(i)=='$') {
                str2+="-";
            }
            // This is the only entry whose output equals its input.
            if(string.charAt(i)=='ñ') {
                str2+="ñ";
            }



        }





        str1 = str2;

        return str1;
    }
}
