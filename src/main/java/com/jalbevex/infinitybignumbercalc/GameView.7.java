package com.jalbevex.infinitybignumbercalc;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalbevex.infinitybignumbercalc.CalcUtils.Arguments;
import com.jalbevex.infinitybignumbercalc.CalcUtils.CheckGroup;
import com.jalbevex.infinitybignumbercalc.CalcUtils.ClickListener;
import com.jalbevex.infinitybignumbercalc.SpriteEngine.CalcSprite;

/**
 * Calculator surface that lays out the operator buttons and does hexadecimal arithmetic on digit
 * strings.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback{
    
    CalcSprite background;
    
    AppContext host;
    
    Arguments<CalcSprite> drawList;
    
    Arguments<CalcSprite> touchList;
    
    /**
     * Every button size and offset is a percentage of these two values.
     */
    int cellWidth, cellHeight;
    
    CalcSprite root;
    
    public boolean hexMode;
    
    public boolean englishUi;
    
    
    //연산 버튼을 생성한다
    void layoutOperators(final String expression){
        try{
           
            //레이아웃에 따른 연산기호 버튼 패널 뷰 배치
            if(null != background) background.release();
            // This method can run more than once, so the previous board is released before a new
            // one replaces the field.
            background = new CalcSprite(R.drawable.board_calc, 
                    percentOf(cellWidth, 72), percentOf(cellHeight, 65));
            
            root.addChild(background);
            // Right-aligned and vertically centred. For example, with cellHeight 1000 the board is
            // 650 tall, so y = 500 - 325 = 175.
            background.setPosition(cellWidth-background.getWidth(), 
                    cellHeight/2-background.getHeight()/2);
            
            drawList.add(background);
            
            //덧셈 기호
            CalcSprite item = new CalcSprite(R.drawable.sign_plus, 
                    percentOf(cellWidth, 30), percentOf(cellHeight, 20));
            
            background.addChild(item);
            item.setPosition(background.getX()+percentOf(cellWidth, 5), 
                    background.getY()+percentOf(cellHeight, 20));
            
            item.group = new CheckGroup();
            // All buttons capture the same expression. Exceptions are printed and swallowed so a
            // failed operation does not escape the touch handler.
            item.group.clickListener = new ClickListener() {
                
                @Override
                public void onTouchEvent(Arguments<Object> e) {
                    try{
                        applyOperator(expression, '+');
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            
            
            // A button must be in both lists: one to be drawn, the other to receive touches.
            drawList.append(item);
            touchList.append(item);
            
            CalcSprite item2 = new CalcSprite(R.drawable.sign_minus, 
                    item.getWidth(), item.getHeight());
            
            background.addChild(item2);
            item2.setPosition(item.parent.getRight()+
                    percentOf(cellWidth, 3), item.getY());
            
            item2.group = new CheckGroup();
            item2.group.clickListener = new ClickListener() {
                
                @Override
                public void onTouchEvent(Arguments<Object> e) {
                    try{
                        applyOperator(expression, '-');
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            
            drawList.append(item2);
            touchList.append(item2);
            
            //hexMode에서는 곱셈 나눗셈 기호 패널을 배치하지 않는다
            if(!hexMode){
                CalcSprite item3 = new CalcSprite(R.drawable.sign_mul, 
                        item.getWidth(), item.getHeight());
                
                background.addChild(item3);
                item3.setPosition(item.getX(), item.parent.getBottom()+
                        percentOf(cellHeight, 2));
                
                item3.group = new CheckGroup();
                item3.group.clickListener = new ClickListener() {
                    
                    @Override
                    public void onTouchEvent(Arguments<Object> e) {
                        try{
                            applyOperator(expression, '*');
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                };
                
                drawList.append(item3);
                touchList.append(item3);
                
                
                CalcSprite item4 = new CalcSprite(R.drawable.sign_div, 
                        item.getWidth(), item.getHeight());
                
                background.addChild(item4);
                item4.setPosition(item2.getX(), item3.getY());
                
                item4.group = new CheckGroup();
                item4.group.clickListener = new ClickListener() {
                    
                    @Override
                    public void onTouchEvent(Arguments<Object> e) {
                        try{
                            applyOperator(expression, '/');
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                };
                
                drawList.append(item4);
                touchList.append(item4);
            }
            
            // Runs after every button has been appended, so it sees the full touch list.
            reorderTouchList();
            
            //연산기호를 배치한 후 안내 메시지를 보여준다
            if(this.englishUi) {
            	new AlertPopup(host.context).show("Please select arithmetic symbols");
            } else  {
            	new AlertPopup(host.context).show("연산 기호를 선택해주세요");
            }
   
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    //두 십육진수 자리를 더한다
    String addDigits(char a, char b){
        // Returns null if either char has no hex value. The result is one digit, or "1" followed
        // by a digit when there is a carry.
        int v1 = hexValueOf(a);
        
        if(v1 < 0) return null;
        
        int v2 = hexValueOf(b);
        
        if(v2 < 0) return null;
        
        StringBuilder result = new StringBuilder();
        
        int sum = v1+v2;
        
        if(sum > 15){
            // Carry case. For example, 'A' + '9' = 10 + 9 = 19, and 19 - 16 = 3, so the result is
            // "13". The largest result is 'F' + 'F' = "1E".
            sum = sum-16;
            
            char ch = hexDigitOf(sum);
            
            result.append('1');
            result.append(ch);
            
        }else{
            result.append(hexDigitOf(sum));
        }
        
        return result.toString(); 
    }
    
    //십육진수 한자리를 큰 수의 지정된 자리에 더한다
    String addDigitAt(String d, char ch, int column){
        
        if(null == d) return null;
        
        // A column of -1 means the carry has moved past the leftmost digit, so the char is
        // prepended.
        if(column == -1){
            return ch+d;
        }
        
        String result = addDigits(d.charAt(column), ch);
        
        if(null == result) return null;
        
        int len = result.length();
        
        // Both branches take the last char, which is the digit that stays in this column. Any
        // carry is handled below.
        final char saved = 
                len == 1 ? result.charAt(0) : result.charAt(len-1);
        
        StringBuilder sb = new StringBuilder();
        
        len = d.length();
        
        for(int i=0; i<len; i++){
            char c = d.charAt(i);
            
            if(i == column){
                sb.append(saved);
            }else{
                // The other digits pass through upperHexDigit. Only the target column is replaced.
                sb.append(upperHexDigit(c));
            }
        }
        
        //올림이 있으면 앞자리에 1을 더한다
        if(result.length() > 1){
            // The carry ripples left. For example, "FF" plus '1' at column 1 gives "F0", then "00"
            // at column 0, then "100" at column -1.
            return addDigitAt(sb.toString(), '1', column-1);
        }else{
            return sb.toString();
        }
    }
    
    //16진수 표시 0x를 제거한다
    String stripHexPrefix(final String s){
        
        if(s == null) return null;
        
        final int len = s.length();
        
        // Strings shorter than 2 cannot hold a prefix and are returned unchanged.
        if(len < 2) return s;
        
        char c = s.charAt(0);
        char c2 = s.charAt(1);
        
        if(c == '0'){
            if(c2 == 'x' || c2 == 'X'){
                return s.substring(2, len);
            }else{
                return s;
            }
        }else if(c == '-'){
                
            // A leading minus is kept, so "-0x1F" becomes "-1F".
            if(c2 == '0' && len >=3){
                    
                char c3 = s.charAt(2);
                
                if(c3 == 'x' || c3 == 'X'){
                    return "-" + s.substring(3, len);
                }
            }
        }
        return s;
        
    }
    
    //문자열에 십육진수 이외의 문자가 포함되어 있는지 확인한다
    boolean containsNonDigit(final String s){
        // Null counts as having no non-digit. A '-' does count as a non-digit.
        if(s == null) return false;
        
        try{
            final int len = s.length();
            
            for(int i=0; i<len; i++){
                char c = s.charAt(i);
                
                if(!isHexDigit(c)){
                    return true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return false;
    }
    
    //십육진수와 맨 앞의 음수 부호를 제외한 문자를 제거한다
    String keepDigitsAndSign(String s){
        
        if(s == null) return null;
        
        StringBuilder out = new StringBuilder();
        final int len = s.length();
        
        for(int i=0; i<len; i++){
            char c = s.charAt(i);
            
            if(isHexDigit(c)){
                out.append(c);
            }else if(c == '-' && i == 0){
                out.append(c);
            }
        }
        
        return out.toString();       
    }
    
    //십육진수만 남기고 다른 글자는 제거한다
    String keepDigits(String s){
        
        if(s == null) return null;
        
        StringBuilder out = new StringBuilder();
        final int len = s.length();
        
        for(int i=0; i<len; i++){
            char c = s.charAt(i);
            
            if(isHexDigit(c)){
                out.append(c);
            }
        }
        
        return out.toString();
    }
    
    //두 수를 더한다
    String addNumbers2(String a, String b){
        
        try{
        
            if(CalcUtils.isEmpty(a)) a = "0";
            
            if(CalcUtils.isEmpty(b)) b = "0";
            
            a = stripHexPrefix(a);
            b = stripHexPrefix(b);
            
            // The signs must be read here, before keepDigits below removes the '-'. After that, a
            // and b hold magnitudes.
            boolean aNegative = (a.charAt(0) == '-') ? true : false;
            boolean bNegative = (b.charAt(0) == '-') ? true : false;
            
            //16진수 이외의 글자를 부호까지 제거한다
            if(containsNonDigit(a)){
                a = keepDigits(a);
            }
            
            if(containsNonDigit(b)){
                b = keepDigits(b);
            }
            
            int aLen = a.length();
            int bLen = b.length();
            
            //덧셈을 하기 전에 부호를 처리한다
            //큰 수에서 작은 수를 뺀다
            if(aNegative && !bNegative){
                char ch = compareNumbers(a, b);
                
                if(ch == '>'){
                    return "-"+subtractNumbers2(a, b);
                }else if(ch == '<'){
                    return subtractNumbers2(b, a);
                }else{
                    return "0";
                }
                
               
            }else if(!aNegative && bNegative){
                char ch = compareNumbers(a, b);
                
                if(ch == '>'){
                    return subtractNumbers2(a, b);
                }else if(ch == '<'){
                    return "-"+subtractNumbers2(b, a);
                }else{
                    return "0";
                }
            }
            
            //짧은 수의 자릿수를 긴 수에 더하므로
            //긴 수를 b로 지정한다
            if(aLen > bLen){
                // After the swap, a is never longer than b.
                String sw = a;
                a = b;
                b = sw;
                bLen = b.length();
            }
            
            aLen = a.length();
            
            int i = aLen-1;
            int j = 0;
            
            String bSum = b;
            
            for(; i>=0; i--){
                char c = a.charAt(i);
                
                if(!isHexDigit(c)) continue;
                
                // j counts digits from the right. Because bLen is refreshed after a carry
                // lengthens bSum, each digit of a still lands in the j-th column from the right
                // end.
                String added = addDigitAt(bSum, c, bLen-++j);
                
                //자릿수를 더한 뒤의 길이를 계산한다
                if(added != null){
                    bLen = added.length();
                    bSum = added;
                }
                
            }
            
            //두 수가 모두 음수인 경우에는 두 수를 더한 뒤 맨 앞에 음수 기호를 붙인다
            if(aNegative && bNegative){
                return "-"+bSum;
            }else{
                return bSum;
            }
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //두 십육진수를 서로 비교한다
    char compareNumbers(String a, String b){
        
        // Null is compared as "0".
        if(a == null) a = "0";
        if(b == null) b = "0";
        
        try{
            // Length is compared first, so leading zeros or a prefix count as extra digits.
            final int aLen = a.length();
            final int bLen = b.length();
            
            final boolean aNegative = 
                    (aLen > 0 && a.charAt(0) == '-') ? true : false;
            final boolean bNegative = 
                    (bLen > 0 && b.charAt(0) == '-') ? true : false;
            
            //부호가 다른 경우 음수를 작은 수로 판단한다
            if(aNegative && !bNegative) return '<';
            if(!aNegative && bNegative) return '>';
            
            //두 수가 모두 음수인 경우 절대값을 비교한다
            if(aNegative && bNegative){
                //a의 자릿수가 더 많은 경우 작은 수로 판단한다
                if(aLen > bLen){
                    return '<';
                //b의 자릿수가 더 많은 경우 큰 수로 판단한다
                }else if(aLen < bLen){
                    return '>';
                //자릿수가 같은 경우 각 자리수의 크기를 비교한다
                }else{
                    for(int i=0; i<aLen; i++){
                        char c1 = a.charAt(i);
                        
                        // Skips the shared leading '-' so that only digits are compared.
                        if(c1 == '-') continue;
                        
                        char c2 = b.charAt(i);
                        
                        int v1 = hexValueOf(c1);
                        int v2 = hexValueOf(c2);
                        
                        if(v1 > v2){
                            return '<';
                        }else if(v1 < v2){
                            return '>';
                        }
                        
                    }
                    
                    return '=';
                }
                
            //두 수가 모두 양수인 경우 각 자릿수를 비교한다
            }else{
                if(aLen > bLen){
                    return '>';
                }else if(aLen < bLen){
                    return '<';
                }else{
                    for(int i=0; i<aLen; i++){
                        char c1 = a.charAt(i);
                        char c2 = b.charAt(i);
                        
                        int v1 = hexValueOf(c1);
                        int v2 = hexValueOf(c2);
                        
                        if(v1 > v2){
                            return '>';
                        }else if(v1 < v2){
                            return '<';
                        }
                    }
                    
                    return '=';
                }
            }
            
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        // 'x' is returned only when an exception occurs, and it is none of '<', '>' or '='.
        return 'x';
    }
    
    //한 십육진수에서 다른 숫자를 뺀다
    char subtractDigit(char a, char b){
        
        try{
            int v1 = hexValueOf(a);
            int v2 = hexValueOf(b);
            
            // 'X' signals that the caller must borrow from a higher digit.
            if(v2 > v1){
                
                //앞자리에서 빌려와야 한다
                return 'X';
                
            }else{
                if(v1 == v2){
                    return '0';
                }else{
                    return hexDigitOf(v1-v2);
                }
                
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        // Reached only on an exception; it returns char 0.
        return 0;
    }
    
    //지정된 위치 앞에서 0이 아닌 자릿수를 찾는다
    int findLastNonZero(char[] arr, int last){
        
        if(arr == null) return -1;
        
        // There is no position before index 0, so -1 is returned.
        if(last < 1) return -1;
        
        for(int i=last-1; i>=0; i--){
            try{
                char c = arr[i];
                
                if(isHexDigit(c) && c != '0') return i;
            }catch (Exception ex){
                ex.printStackTrace();
                break;
            }
        }
        
        return -1;
    }
    
    //문자열을 문자 배열로 만든다
    char[] toDigitArray(String s){
        
        char[] chArr = null;
        
        if(s == null) return null;
        
        try{
            int len = s.length();
            chArr = new char[len];
            
            for(int i=0; i<len; i++){
                // Chars are upper-cased so digits can be compared directly with '0' and 'F'.
                chArr[i] = upperHexChar(s.charAt(i));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return chArr;
    }
    
    //두 수를 뺀다
    String subtractNumbers2(String a, String b){
        
        try{
            
            if(CalcUtils.isEmpty(a)) a = "0";
            
            if(CalcUtils.isEmpty(b)) b = "0";
            
            a = stripHexPrefix(a);
            b = stripHexPrefix(b);
            
            a = keepDigitsAndSign(a);
            b = keepDigitsAndSign(b);
            
            boolean aNegative = (a.charAt(0) == '-') ? true : false;
            boolean bNegative = (b.charAt(0) == '-') ? true : false;
            
            //음수가 있는 경우 덧셈으로 바꾸어 계산한다
            if(aNegative && !bNegative){
            
                // Negative a minus positive b is -(|a| + b).
                return "-"+addNumbers2(a.substring(1, a.length()), b);
                
            }else if(!aNegative && bNegative){
                
                // a - (-b) = a + |b|.
                return addNumbers2(a, b.substring(1, b.length()));
                
            }else if(aNegative && bNegative){
                // (-a) - (-b) is passed to addNumbers2 as -a + |b|.
                return addNumbers2(a, b.substring(1, b.length()));
            }
            
            boolean grtValue = true;
            
            //두 수를 비교한다
            char sign = compareNumbers(a, b);
            
            if(sign == '='){
                return "0";
            
            }else if(sign == '<'){
                // After the swap, a is the larger magnitude and grtValue marks the result
                // negative.
                grtValue = false;
                String sw = a;
                a = b;
                b = sw;
            
            }else if(sign != '>'){
                // A comparison failure ('x') nulls a, so toDigitArray returns null and the method
                // returns null.
                a = null;
                b = null;
            }
            
            char[] chArr = toDigitArray(a);
            
            if(chArr == null) return null;
            
            int len = b.length();
            int arrLen = chArr.length;
            
            //빼지는 수의 끝자리부터 빼는 수의 각 자릿수를 뺀다
            for(int i=len-1; i>=0; i--){
                
                char c = b.charAt(i);
                
                if(!isHexDigit(c)) continue;
                
                // Columns advance only for hex digits of b, aligned to the right end of a.
                int column = --arrLen;
                
                // The original digit values are read before borrowing changes chArr.
                int v1 = hexValueOf(chArr[column]);
                int v2 = hexValueOf(c);
                
                char sub = subtractDigit(chArr[column], c);
                
                //빌림이 필요한 경우
                if(sub == 'X'){
                    
                    //앞쪽의 0이 아닌 자릿수에서 하나를 빌려온다
                    int grtNull = findLastNonZero(chArr, column);
                    
                    if(grtNull >= 0){
                        
                        sub = subtractDigit(chArr[grtNull], '1');
                        
                        if(sub != 'X'){
                            chArr[grtNull] = sub;
                        }else{
                            continue;
                        }
                        
                        // Each zero between the lender and this column becomes 'F'.
                        while((++grtNull) != column){
                            chArr[grtNull] = 'F';
                        }
                        
                        int newHex = v1+16-v2;
                        
                        chArr[column] = hexDigitOf(newHex);
                        
                    }
                    
                //빌림이 필요 없는 경우
                }else{
                    
                    chArr[column] = sub;
                }
                
            }
            
            return grtValue ? CalcUtils.joinDigits(chArr) : 
                    "-"+CalcUtils.joinDigits(chArr);
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //두 수를 곱한다
    String multiplyNumbers2(String a, String b){
        
        String result = null;
        
        try{
            
            // Signs are removed here and are read again later from the original a and b.
            String digitsA = keepDigits(a);
            String digitsB = keepDigits(b);
            
            //더욱 작은 수를 곱셈 횟수로 사용한다
            char c = compareNumbers(digitsA, digitsB);
            
            String opr1, opr2;
            
            // opr1 is never the larger operand, so it serves as the repeat count.
            if(c != '<'){
                opr1 = digitsB;
                opr2 = digitsA;
            }else{
                opr1 = digitsA;
                opr2 = digitsB;
            }
            
            // The count must fit in a long. The work grows with its value, not with its digit
            // count.
            long v1 = parseHex(opr1);
            String sum = new String(opr2);
            
            if(v1 == 0){
                // Zero is returned without a sign.
                result =  "0";
            }else{
                //1을 곱하면 처음 수가 나오기 때문에 연산하지 않고 그대로 사용한다
                if(v1 == 1){
                    result =  opr2;
                }else{
                    // Runs v1 - 1 additions. For example, 3 × "A" gives A + A + A = "1E".
                    for(long L=0; L<v1-1; L++){
                        sum = addNumbers2(sum, opr2);
                        
                    }
                    result = sum;
                }
                
                boolean aNegative = (a.charAt(0) == '-') ? true : false;
                boolean bNegative = (b.charAt(0) == '-') ? true : false;
                
                // The product is negative only when exactly one operand is negative.
                if(aNegative && !bNegative){
                    result = "-"+result;
                        
                }else if(!aNegative && bNegative){
                    result = "-"+result;
                }
            }
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return result;
    }
}
