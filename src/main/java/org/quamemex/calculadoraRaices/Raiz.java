/*
 * Works out the long-hand square root of a non-negative int and renders each step as colored HTML.
 * The constructor takes the integer root from Math.sqrt. trocea then splits the number into digit
 * pairs from the left, and radicaliza fills the parallel per-pair arrays of remainders, divisors
 * and subtrahends by replaying the root's digits. The getters read those arrays by pair index and
 * pad with &nbsp; so the columns line up, taking each pair's color from colores by index.
 */
package org.quamemex.calculadoraRaices;

public class Raiz {
	
	private String radicandoStr;
	private int radicando;
	private String raiz;
	/**
	 * Holds one entry per digit pair, and every step array shares this length.
	 */
	private int[] parRad;
	private int[] restos; 
	private String[] restosStr; 
	private int[] raices;
	private int[] restas;
	
	private String[] colores={"<font color=\"#ffffff\">","<font color=\"#ffff66\">","<font color=\"#6666ff\">","<font color=\"#66ff66\">","<font color=\"#ff66ff\">","<font color=\"#ff6666\">"};
	
	public Raiz(int radicando) {
			this.radicando=radicando;
			// The root is taken first because calcRest reads its digits. An int with n pairs has
			// an n-digit root, so raiz has one digit per pair.
			this.raiz=String.valueOf((int) Math.sqrt(radicando));
			trocea();
			radicaliza();		
	}

	/**
	 * Worked for 1234: the pairs are 12 and 34 and the root is 35. Pair 0 gives 3 squared, which
	 * is 9, leaving 3; joined with 34 that makes 334. calcRest(1) then builds 65, subtracts 65x5 =
	 * 325 and leaves 9, which is 1234 minus 35 squared.
	 */
	private void radicaliza(){
		int ind=0;
		restos=new int[parRad.length];
		raices=new int[parRad.length];
		restas=new int[parRad.length];
		restosStr=new String[parRad.length];
		raices[0]=(int) Math.sqrt(parRad[0]);
		restas[0]=raices[0]*raices[0];
		// calcula el resto inicial
		restos[0]=(parRad.length>1)?Integer.valueOf(sqrt2r(0)+String.format("%02d",parRad[1])):sqrt2r(0);
		restosStr[0]=(parRad.length>1)?sqrt2r(0)+String.format("%02d",parRad[1]):String.valueOf(sqrt2r(0));
		// Middle steps bring the next pair down onto the remainder, and the last step, handled
		// below, has no pair left to bring down. With one or two pairs the loop does not run and
		// ind is forced to 1, which the bound check skips when there is only one pair.
		for(int i=1;i<restos.length-1;i++){			
			restos[i]=calcRest(i)*100+parRad[i+1];
			restosStr[i]=calcRest(i)+String.format("%02d",parRad[i+1]);
			ind=i+1;
		}
		ind=(ind==0)?1:ind;
		if(ind<restos.length){
			restos[ind]=calcRest(ind);
			restosStr[ind]=String.valueOf(calcRest(ind));
		}
		
		
	}
	
	/**
	 * Doubles the root digits found so far, appends digit i, stores that divisor in raices and its
	 * product with the digit in restas, then subtracts from the previous remainder. Steps must run
	 * in order because each one reads restos[i-1].
	 */
	private int calcRest(int i){
		int calculo=Integer.valueOf(raiz.substring(0,i));
		calculo*=2;
		calculo=Integer.valueOf(String.valueOf(calculo)+raiz.substring(i,i+1));
		raices[i]=calculo;
		calculo*=Integer.valueOf(raiz.substring(i,i+1));
		restas[i]=calculo;
		return restos[i-1]-calculo;
	}
	
	public int sqrt2r(int i){
		int calculo=(int) Math.sqrt(parRad[i]);
		calculo*=calculo;
		return parRad[i]-calculo; 
	}
	
	/**
	 * An odd digit count makes the leading group one digit long; for example, 12345 gives 1, 23,
	 * 45.
	 */
	private void trocea(){
		int pares;
		radicandoStr=String.valueOf(radicando);
		if(radicandoStr.length()%2==0){
			pares=radicandoStr.length()/2;
		}else{
			pares=radicandoStr.length()/2+1;
		}
		parRad=new int[pares];
		parRad[0]=(radicandoStr.length()%2==0)?trozo(2):trozo(1);
		for(int i=1;i<parRad.length;i++){
			parRad[i]=trozo(2);
		}
	}
	
	/**
	 * Consumes radicandoStr from the front, so calls must go from left to right.
	 */
	private int trozo(int i){
		int valorTrozo=Integer.valueOf(radicandoStr.substring(0,i));
		radicandoStr=radicandoStr.substring(i);
		return valorTrozo;
	}
	
	public String getRadicando(){
		String valorReturn="&nbsp;";
		valorReturn+=colores[0]+String.valueOf(parRad[0])+"</font>";
		for(int i=1;i<parRad.length;i++){
			valorReturn+=colores[i]+String.format("%02d",parRad[i])+"</font>";
		}
		return valorReturn;
	}
	
	public String getRaiz(){
		String valorReturn="";
		for(int i=0;i<raiz.length();i++){
			valorReturn+=colores[i]+raiz.substring(i, i+1)+"</font>";
		}
		
		return valorReturn;
	}
	
	public int getLength(){
		return parRad.length;
	}
	public String getRestos(int i){
		// Pads two &nbsp; for each pair still to be brought down, so the columns line up. The zero
		// chars of the new array are replaced.
		String valorReturn=colores[i+1]+restosStr[i]+"</font>"+new String(new char [((parRad.length-(i+2))*2>=0)?(parRad.length-(i+2))*2:0]).replace("\0","&nbsp;");
		return valorReturn;
	}
	public String getRestas(int i){
		// Subtrahends use the pair's own color and carry one more pair of padding than the
		// remainder on the same row; with two pairs, restas 0 gets two &nbsp;.
		String valorReturn="-"+colores[i]+String.valueOf(restas[i])+"</font>"+new String(new char [((parRad.length-(i+1))*2>=0)?(parRad.length-(i+1))*2:0]).replace("\0","&nbsp;");
		return valorReturn;
	}
	public String getRaices(int i){
		String valorReturn=colores[i]+raices[i]+"x"+raiz.substring(i,i+1)+"</font>";
		return valorReturn;
	}

}
